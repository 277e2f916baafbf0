/*
 * Holds one app-wide BaseActivity in a static field, null until assigned.
 */
package com.quatarel.moland.util;

import com.quatarel.moland.ui.BaseActivity;

/**
 * 全局上下文
 */
public final class Config {

    public static BaseActivity context = null;

}
