/*
 * One card of a note detail: a type string and an untyped material object, which callers must cast
 * or convert according to type.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

/**
 * Card of a note detail: type and its material.
 */
public class NoteCard implements Serializable {
    private String type;
    private Object material;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getMaterial() {
        return material;
    }

    public void setMaterial(Object material) {
        this.material = material;
    }
}
