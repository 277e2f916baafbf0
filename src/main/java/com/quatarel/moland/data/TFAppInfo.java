/*
 * Collects device, locale, network and app facts as static helpers. Version, model and
 * default-locale fields are captured once at class load, while the methods query the given
 * Context's resources or system services on each call. Two helpers track server time as a pair:
 * the setter stores the gap between the local clock and a server timestamp in application storage,
 * and the getter applies that gap to the current local clock.
 */
package com.quatarel.moland.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quatarel.moland.api.bean.part.ApiToken;
import com.quatarel.moland.application.TFApplication;
import com.quatarel.moland.application.TFBaseApplication;
import com.quatarel.moland.util.LogUtil;
import com.quatarel.moland.util.NetworkUtil;
import com.quatarel.moland.util.StringUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TFAppInfo {
    public final static String platform = "android";
    public final static String productName = "TAOO";
    public final static String renderingEngine = "native";
    public final static String renderingEngineVersion = "1.0";
    private static final String TAG = TFAppInfo.class.getSimpleName();
    public static String clientVersion = "0.760";
    public static String platformModels = Build.MODEL;

    public static String OSName = "android";
    public static String platform_v = Build.VERSION.RELEASE;
    /**
     * Read once at class load, so unlike getLanguage it does not follow a later change of default
     * locale.
     */
    public static String language = Locale.getDefault().toString();

    public static String resolution(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width comes first: a display 1080 wide and 1920 high gives 1080*1920.
        return width + "*" + height;
    }


    public static String getChannelSource(Context mContext) {
        String channel = "taohuadao";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // If the lookup throws, including when there is no meta-data bundle, the default above
            // is kept; if the bundle lacks the key, getString yields null and null is returned.
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return channel;
    }

    public static String getDeviceId() {
        String deviceId = "";
        ApiToken apiToken = TFBaseApplication.getInstance().getAuthInfo();
        if (apiToken != null && !StringUtils.isEmpty(apiToken.getDevice_id())) {
            deviceId = apiToken.getDevice_id();
        }
        return deviceId;
    }

    public static String site(Context mContext) {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();

        String site = "cn-bj";
        // Only a configuration language starting with ja maps to jp; every other language,
        // including an empty one, gives cn-bj.
        if (lang.startsWith("ja") || lang.startsWith("ja_JP"))
            site = "jp";
        return site;
    }

    public static String getLanguage(Context mContext) {
        String language;
        language = Locale.getDefault().toString();
        // Locale.toString gives forms such as ja_JP, which starts with ja and becomes jp; any
        // other value, such as en_US, becomes zh.
        if (language.startsWith("ja"))
            language = "jp";
        else
            language = "zh";
        return language;
    }

    public static String network(Context mContext) {
        return NetworkUtil.getCurrentNetType(mContext);
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public static String getIMEI(Context mContext) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service is only logged. The call on it then throws, and that exception, like
            // any other here, is logged and leaves the empty string as the result.
            if (telephonyManager == null) {
                LogUtil.i(TAG, "forgot to include the READ_PHONE_STATE permission?");
            }
            imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return imei;
    }

    public static String getMacAddress(Context mContext) {
        WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();

    }

    public static String getMACAddress(String interfaceName) {
        String result = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // With a null name the first enumerated interface is used; otherwise interfaces
                // are skipped until one matches the name, ignoring case, and that first match
                // decides the result.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A matching interface without a hardware address yields the empty string instead
                // of moving on to the next interface.
                if (mac == null)
                    return result;
                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception e) {
        }
        // Reached when no interface matches, when the enumeration is empty, or when an exception
        // was caught above.
        return result;
    }

    /**
     * Classifies the current mobile network type by the rough throughput noted in each case: the
     * slower types give false and the faster listed ones true.
     */
    private static boolean isFastMobileNetwork(Context context) {
        boolean isFast = false;
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                // ~ 50-100 kbps
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                // ~ 14-64 kbps
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                // ~ 50-100 kbps
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                // ~ 400-1000 kbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                // ~ 600-1400 kbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                // ~ 100 kbps
                isFast = false;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                // ~ 2-14 Mbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                // ~ 700-1700 kbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                // ~ 1-23 Mbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                // ~ 400-7000 kbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                // ~ 1-2 Mbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                // ~ 5 Mbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                // ~ 10-20 Mbps
                isFast = true;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // ~ 10+ Mbps
                isFast = true;
                break;
            // Any type not listed, including unknown or newer type codes, counts as not fast.
            default:
                isFast = false;
                break;
        }

        return isFast;
    }

    /**
     * Returns estimated server time in seconds. The stored differential is local milliseconds
     * minus server milliseconds: after saving server time 1000 s at local 1,500,000 ms it is
     * 500,000, and at local 1,510,000 ms this returns (1,510,000 - 500,000) / 1000 = 1010. With
     * nothing stored, the default 0 makes the result plain local epoch seconds.
     */
    public static Long timestampDifferentialLocalSaving() {
        long differential = TFApplication.getInstance().getLong(TFAppInfoContant.TFAppInfoTimestampDifferentialLocalSavingKey, 0);
        long currentTime = System.currentTimeMillis();
        long time = (currentTime - differential) / 1000;
        return time;
    }

    public static void setTimestampDifferentialLocalSaving(Long time) {
        long currentTime = System.currentTimeMillis();
        // time is in seconds and must be non-null because it is unboxed; scaling it to
        // milliseconds keeps the stored value in the unit of currentTimeMillis.
        long differential = currentTime - time * 1000;
        TFApplication.getInstance().set(TFAppInfoContant.TFAppInfoTimestampDifferentialLocalSavingKey, differential);
    }
}
