/*
 * Maps the int page values that travel to LoginActivity in the intent to the fragment classes it
 * hosts; getValue goes from page to number and getPageByValue from number to page.
 */
package com.quatarel.moland.util;

import com.quatarel.moland.ui.fragment.LoginCaptchaFragment;
import com.quatarel.moland.ui.fragment.LoginPhoneFragment;
import com.quatarel.moland.ui.fragment.LoginPhonePwdFragment;
import com.quatarel.moland.ui.fragment.LoginPhonePwdPicFragment;
import com.quatarel.moland.ui.fragment.LoginSettingPersonalFragment;
import com.quatarel.moland.ui.fragment.LoginThirdFragment;

/**
 * LoginActivity 承载的页面：值随 BUNDLE_KEY_PAGE 传递，clz 为页面的 fragment
 */
public enum SimpleBackPage {
    /**
     * Values must stay unique, since getPageByValue returns the first match, and callers pass
     * these numbers in intents.
     */
    LOGIN_PHONE(1, LoginPhoneFragment.class),
    LOGIN_PASSWD(2, LoginPhonePwdFragment.class),
    LOGIN_CAPTCHA(3, LoginCaptchaFragment.class),
    LOGIN_PASSWD_PIC(4, LoginPhonePwdPicFragment.class),
    LOGIN_SETTING_PERSONAL(5, LoginSettingPersonalFragment.class),
    LOGIN_THIRD(6, LoginThirdFragment.class);

    private int value;
    private Class<?> clz;

    SimpleBackPage(int value, Class<?> clz) {
        this.value = value;
        this.clz = clz;
    }

    public int getValue() {
        return value;
    }

    public Class<?> getClz() {
        return clz;
    }

    /**
     * Scans the six constants in order; an unknown value, such as 0, returns null.
     */
    public static SimpleBackPage getPageByValue(int val) {
        for (SimpleBackPage p : values()) {
            if (p.getValue() == val) {
                return p;
            }
        }
        return null;
    }
}
