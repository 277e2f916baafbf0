/*
 * Groups the resource sections: category, model, sticker and image info objects, plus nationality
 * and currency lists. Each field is independent, starts null and is replaced whole by its setter.
 * Getters return the stored references, not copies.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or removing
 * a field makes earlier serialized forms unreadable.
 */
public class InitResource implements Serializable {
    private InitResourceCategoryInfo category_info;//商品分类
    private InitResourceModel model_info;
    private InitResourceStickerInfo sticker_info;//贴纸
    private InitResourceImage image_resource;
    /**
     * Typed as LinkedList, so its setter rejects other List implementations, while currency_info
     * accepts any List.
     */
    private LinkedList<InitResourceUserNationalityInfoPart> user_nationality_info;//国籍
    private List<InitResourceCurrency> currency_info;//货币

    /**
     * Returns the live LinkedList, so adding or removing entries through it changes this object.
     */
    public LinkedList<InitResourceUserNationalityInfoPart> getUser_nationality_info() {
        return user_nationality_info;
    }

    public void setUser_nationality_info(LinkedList<InitResourceUserNationalityInfoPart> user_nationality_info) {
        this.user_nationality_info = user_nationality_info;
    }

    public InitResourceCategoryInfo getCategory_info() {
        return category_info;
    }

    public void setCategory_info(InitResourceCategoryInfo category_info) {
        this.category_info = category_info;
    }

    public InitResourceImage getImage_resource() {
        return image_resource;
    }

    public void setImage_resource(InitResourceImage image_resource) {
        this.image_resource = image_resource;
    }

    public InitResourceModel getModel_info() {
        return model_info;
    }

    public void setModel_info(InitResourceModel model_info) {
        this.model_info = model_info;
    }

    public InitResourceStickerInfo getSticker_info() {
        return sticker_info;
    }

    public void setSticker_info(InitResourceStickerInfo sticker_info) {
        this.sticker_info = sticker_info;
    }

    public List<InitResourceCurrency> getCurrency_info() {
        return currency_info;
    }

    public void setCurrency_info(List<InitResourceCurrency> currency_info) {
        this.currency_info = currency_info;
    }
}
