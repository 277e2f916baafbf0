/*
 * Carries one material entry: full and thumbnail URLs, an img_id, an int order, a
 * NoteMaterialImgInfo, a list of NoteMaterialTag, and free-form type and content strings.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

/**
 * @description：笔记图片信息
 */
public class NoteMaterial implements Serializable {
    private String url;
    private String url_thumbnail;
    private String img_id;
    /**
     * A primitive int, so an unset order reads 0 and cannot be told apart from an explicit 0.
     */
    private int order;
    private NoteMaterialImgInfo img_info;
    /**
     * Each NoteMaterialTag carries its own position and optional brand, price, category and
     * location tags. Null here means no list was set.
     */
    private List<NoteMaterialTag> tags;
    /**
     * Held as a plain string, so this class enforces no set of allowed values.
     */
    private String type;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_thumbnail() {
        return url_thumbnail;
    }

    public void setUrl_thumbnail(String url_thumbnail) {
        this.url_thumbnail = url_thumbnail;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public NoteMaterialImgInfo getImg_info() {
        return img_info;
    }

    public void setImg_info(NoteMaterialImgInfo img_info) {
        this.img_info = img_info;
    }

    public List<NoteMaterialTag> getTags() {
        return tags;
    }

    public void setTags(List<NoteMaterialTag> tags) {
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
