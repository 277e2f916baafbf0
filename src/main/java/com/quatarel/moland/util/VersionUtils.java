/*
 * Flags for single Android API levels, fixed once when the class loads. Each uses ==, so it is
 * true only on that exact level, not on later ones.
 */
package com.quatarel.moland.util;

import android.os.Build;

public class VersionUtils {
    /**
     * 是否为Android 4.3
     */
    public static final boolean IS_JBMR2 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
    /**
     * 是否为冰淇淋三明治版本的Android
     */
    public static final boolean IS_ISC = Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * 是否为姜饼 MR1 版本的Android
     */
    public static final boolean IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
}
