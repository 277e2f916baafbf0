/*
 * Serializable bean carrying the data of one note: content type, info text, tag and buy-link
 * strings, a collection id, the details of a picture not yet sent to the server, and lists of
 * stickers and tags. Every member is a plain getter or setter with no checks, so values pass
 * through unchanged and may be null.
 */
package com.quatarel.moland.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteFailInfo implements Serializable{

    private String content_type;
    private String info;
    private String content_tags;
    private String buy_link_tags;
    private String collection_id;

    /**
     * 刚选择的图片，还木有传服务器，需要的信息；
     */
    private String imageIfo;
    private String filePath;
    private String noteContent;
    /**
     * Defaults to false until setPicUpload is called.
     */
    private boolean isPicUpload;
    /**
     * 刚选择的图片，还木有传服务器，需要的信息；to end
     */

    private List<NoteStikrsInfo> stikers = new ArrayList<NoteStikrsInfo>();
    /**
     * Both lists start as empty ArrayLists, so the getters return a usable list until a setter
     * stores something else, including null.
     */
    private List<NoteTagsInfo> submitTagList = new ArrayList<NoteTagsInfo>();


    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getContent_tags() {
        return content_tags;
    }

    public void setContent_tags(String content_tags) {
        this.content_tags = content_tags;
    }

    public String getBuy_link_tags() {
        return buy_link_tags;
    }

    public void setBuy_link_tags(String buy_link_tags) {
        this.buy_link_tags = buy_link_tags;
    }

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getImageIfo() {
        return imageIfo;
    }

    public void setImageIfo(String imageIfo) {
        this.imageIfo = imageIfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public boolean isPicUpload() {
        return isPicUpload;
    }

    /**
     * Bean naming for a boolean: the property is picUpload, backed by the field isPicUpload and
     * read through isPicUpload().
     */
    public void setPicUpload(boolean picUpload) {
        isPicUpload = picUpload;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<NoteStikrsInfo> getStikers() {
        return stikers;
    }

    public void setStikers(List<NoteStikrsInfo> stikers) {
        this.stikers = stikers;
    }

    public List<NoteTagsInfo> getSubmitTagList() {
        return submitTagList;
    }

    public void setSubmitTagList(List<NoteTagsInfo> submitTagList) {
        this.submitTagList = submitTagList;
    }
}
