/*
 * Groups three sections, resource, control_list and url_setting. Each is held as its own object,
 * and toString prints them together.
 */
package com.quatarel.moland.api.bean.part;

import java.io.Serializable;

public class Init implements Serializable {
    private InitResource resource;
    private InitControl control_list;
    private InitUrlSetting url_setting;

    /**
     * String concatenation prints a null section as null. None of the three section types shown
     * overrides toString, so a section that is set prints as its class name and hash.
     */
    @Override
    public String toString() {
        return "Init{" +
                "resource=" + resource +
                ", control_list=" + control_list +
                ", url_setting=" + url_setting +
                '}';
    }

    public InitResource getResource() {
        return resource;
    }

    public void setResource(InitResource resource) {
        this.resource = resource;
    }

    public InitControl getControl_list() {
        return control_list;
    }

    public void setControl_list(InitControl control_list) {
        this.control_list = control_list;
    }

    public InitUrlSetting getUrl_setting() {
        return url_setting;
    }

    public void setUrl_setting(InitUrlSetting url_setting) {
        this.url_setting = url_setting;
    }
}
