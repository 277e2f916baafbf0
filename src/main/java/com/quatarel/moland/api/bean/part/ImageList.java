/*
 * Wraps a list of ImageOriginal entries. A null list means it was never set, which is different
 * from an empty list.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.List;

public class ImageList implements Serializable {
    private List<ImageOriginal> image_list;

    public List<ImageOriginal> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<ImageOriginal> image_list) {
        this.image_list = image_list;
    }
}
