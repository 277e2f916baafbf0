/*
 * Holds two lists of login mode strings with plain getters and setters. ArrayList is Serializable,
 * so the whole object can be serialized.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Login modes per site ("mobile", "third_party").
 */
public class InitControlLoginType implements Serializable {
    private ArrayList<String> cn;
    private ArrayList<String> jp;

    public ArrayList<String> getCn() {
        return cn;
    }

    public void setCn(ArrayList<String> cn) {
        this.cn = cn;
    }

    public ArrayList<String> getJp() {
        return jp;
    }

    public void setJp(ArrayList<String> jp) {
        this.jp = jp;
    }
}
