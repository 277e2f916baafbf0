/*
 * Holds five string settings, feedback, registration_terms, note_standard, float_shopping_link and
 * about_us, plus the youzan_domian string list. Every field starts null and is replaced whole by
 * its setter.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;
import java.util.ArrayList;

public class InitUrlSetting implements Serializable {
    private String feedback;
    private String registration_terms;
    private String note_standard;
    private String float_shopping_link;
    private String about_us;
    /**
     * The accessors follow this field's spelling, getYouzan_domian and setYouzan_domian, and
     * renaming the field alone would not rename them. The setter takes only an ArrayList.
     */
    private ArrayList<String> youzan_domian;

    /**
     * Returns the stored ArrayList itself, so edits made through it change this object.
     */
    public ArrayList<String> getYouzan_domian() {
        return youzan_domian;
    }

    public void setYouzan_domian(ArrayList<String> youzan_domian) {
        this.youzan_domian = youzan_domian;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getRegistration_terms() {
        return registration_terms;
    }

    public void setRegistration_terms(String registration_terms) {
        this.registration_terms = registration_terms;
    }

    public String getNote_standard() {
        return note_standard;
    }

    public void setNote_standard(String note_standard) {
        this.note_standard = note_standard;
    }

    public String getFloat_shopping_link() {
        return float_shopping_link;
    }

    public void setFloat_shopping_link(String float_shopping_link) {
        this.float_shopping_link = float_shopping_link;
    }

    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }
}
