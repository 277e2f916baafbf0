/*
 * Application subclass that stores itself in a static field for code that has no Context, and
 * wraps one private SharedPreferences file for string and long settings. Each setter applies its
 * edit asynchronously, so a later get sees the value at once, though it reaches disk afterwards.
 * getBean and setBean only pass through to get and set, so objects are stored there as JSON text.
 */
package com.quatarel.moland.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用基类: 保存全局 Context, 并以 SharedPreferences 存取配置 (get/set and getBean/setBean share one store).
 */
public class BaseApplication extends Application {

    private static final String PREF_NAME = "moland_config";
    private static Context context;

    @Override
    public void onCreate() {
        // set first: TFBaseApplication.onCreate builds the HTTP client, which needs the context
        context = this;
        super.onCreate();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void set(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    /**
     * 以 JSON 文本保存的对象
     */
    public String getBean(String key, String defValue) {
        return get(key, defValue);
    }

    public void setBean(String key, String value) {
        set(key, value);
    }
}
