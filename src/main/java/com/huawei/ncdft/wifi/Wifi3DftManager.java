/*
 * Singleton subclass of Wifi2DftManager whose constructor sets mInterfaceName to "wlan2".
 */
package com.huawei.ncdft.wifi;

import com.huawei.ncdft.util.NcLog;

public class Wifi3DftManager extends Wifi2DftManager{

    private static final String TAG = "Wifi3DftManager";

    private static Wifi3DftManager sInstance;

    private Wifi3DftManager() {
        mInterfaceName = "wlan2";
    }

    /**
     * get the single instance.
     * @return the Wifi3DftManager instance.
     */
    public synchronized static Wifi3DftManager getInstance() {
        if (null == sInstance) {
            sInstance = new Wifi3DftManager();
            NcLog.I(TAG, "initHiViewCheck in Wifi3DftManager");
        }
        return sInstance;
    }
}
