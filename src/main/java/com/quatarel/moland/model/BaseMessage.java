package com.quatarel.moland.model;

/**
 * Server message of a response: action ("toast") and text.
 */
public class BaseMessage {
    private String action;
    private String text;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
