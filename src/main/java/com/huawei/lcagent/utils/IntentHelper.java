package com.huawei.lcagent.utils;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;

import java.util.Optional;

/**
 * IntentHelper
 *
 */
public class IntentHelper {
    private static final String TAG = "IntentHelper";

    /**
     * Only static helpers exist, so the class is never instantiated.
     */
    private IntentHelper() {
    }

    /**
     * Get string extra by key
     *
     * @param intent intent
     * @param key key
     * @return the data or null if the key was not found
     */
    public static String getStringExtra(Intent intent, String key) {
        // A null intent or an empty key returns null without reading the extras.
        if (intent == null || TextUtils.isEmpty(key)) {
            return null;
        }
        // Reading an extra unparcels the bundle, which can throw on malformed data. Every failure
        // becomes null, so callers never see the exception. The BadParcelableException catch must
        // stay before the RuntimeException one, since it is a subclass.
        try {
            return intent.getStringExtra(key);
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getStringExtra error");
            return null;
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getStringExtra catch a RuntimeException");
            return null;
        }
    }

    /**
     * 获取long型数据
     *
     * @param intent  intent
     * @param key 健
     * @param defaultValue 设置的默认值
     * @return the data or defaultValue if the key was not found
     */
    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        // A null intent, an empty key or any runtime failure all return defaultValue.
        if (intent == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return intent.getLongExtra(key, defaultValue);
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getLongExtra catch a BadParcelableException");
            return defaultValue;
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getLongExtra catch a RuntimeException ");
            return defaultValue;
        }
    }

    /**
     * 获取int型数据
     *
     * @param intent  intent
     * @param key 健
     * @param defaultValue 默认值
     * @return the data or defaultValue if the key was not found
     */
    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        // Unlike the string and long getters, the key is not checked here and is passed to the
        // Intent as given.
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getIntExtra catch a BadParcelableException ");
            return defaultValue;
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getIntExtra catch a RuntimeException ");
            return defaultValue;
        }
    }

    /**
     * 获取布尔值
     *
     * @param intent intent
     * @param key key
     * @param defaultValue 默认值
     * @return the data or defaultValue if the key was not found
     */
    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        if (intent == null) {
            return defaultValue;
        }
        try {
            return intent.getBooleanExtra(key, defaultValue);
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getBooleanExtra catch a BadParcelableException ");
            return defaultValue;
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getBooleanExtra catch a RuntimeException ");
            return defaultValue;
        }
    }

    /**
     * 获取Intent的action
     *
     * @param intent intent
     * @return 返回action，失败返回空字符串
     */
    public static String getAction(Intent intent) {
        // A null intent or a failed read gives the empty string. An intent without an action still
        // returns whatever getAction returns.
        if (intent == null) {
            return "";
        }
        try {
            return intent.getAction();
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getAction catch a BadParcelableException");
            return "";
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getAction catch a RuntimeException ");
            return "";
        }
    }

    /**
     * 获取扩展信息
     *
     * @param intent intent
     * @return 返回bundle
     */
    public static Bundle getExtras(Intent intent) {
        // Null covers a missing intent, absent extras and a read failure alike, so callers cannot
        // tell these apart.
        if (intent == null) {
            return null;
        }
        try {
            return intent.getExtras();
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getExtras catch a BadParcelableException ");
            return null;
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getExtras catch a RuntimeException ");
            return null;
        }
    }

    /**
     * 获取Intent的数据uri
     *
     * @param intent intent
     * @return 返回uri
     */
    public static Uri getData(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            return intent.getData();
        } catch (BadParcelableException exp) {
            Logger.warn(TAG, "getDataBytes catch a BadParcelableException");
            return null;
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getDataBytes catch a RuntimeException ");
            return null;
        }
    }

    /**
     * 从bundle里获取字符串数组
     *
     * @param bundle bundle类型
     * @param key 健
     * @return 返回字符串数组
     */
    public static Optional<String[]> getStringArray(Bundle bundle, String key) {
        // A missing bundle, a missing key and a failed read all give Optional.empty, never null.
        if (bundle == null) {
            Logger.warn(TAG, "getStringArray, bundle is null.");
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(bundle.getStringArray(key));
        } catch (RuntimeException runtimeExp) {
            Logger.warn(TAG, "getStringArray has exception!");
            return Optional.empty();
        }
    }

    /***
     * 从Intent中获取NetworkInfo
     *
     * @param intent intent
     * @return the data or null
     */
    public static NetworkInfo getNetworkInfoParcelableExtra(Intent intent) {
        // Only the intent is checked, because the key is always
        // ConnectivityManager.EXTRA_NETWORK_INFO.
        if (intent == null) {
            Logger.error(TAG, "getParcelableExtra intent or name is null !!!");
            return null;
        }
        try {
            // If the extra is not a NetworkInfo, the cast throws ClassCastException, and the
            // RuntimeException catch turns that into null.
            return  (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        } catch (BadParcelableException exp) {
            Logger.error(TAG, "getParcelableExtra, BadParcelableException! ");
        } catch (RuntimeException exp) {
            Logger.error(TAG, "get parcelable extra exception");
        }
        // This is reached only after a caught exception.
        return null;
    }
}
