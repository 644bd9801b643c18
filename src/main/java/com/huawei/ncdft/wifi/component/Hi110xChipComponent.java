/*
 * Dispatches Wi-Fi chip DFT events by event id and keeps the latest parsed chip statistics for
 * later queries. Five legacy ids are routed by the event's flag into cached DMAC and HMAC records
 * for STA, P2P and AP, plus power-management extension and new-ARC records. One id is parsed as an
 * HmacCommonEvent, reported, and passed to the CHR state manager. Other ids are looked up in two
 * tables of class names whose static create(ByteBuffer) is invoked reflectively: results from the
 * first table report themselves, and results from the second go to the state manager as chip
 * exceptions. The getters return whatever was cached last.
 */
package com.huawei.ncdft.wifi.component;

import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.chip.DmacChrInfo;
import com.huawei.ncdft.wifi.chip.DmacChrPmExtInfo;
import com.huawei.ncdft.wifi.chip.DmacNewArcInfo;
import com.huawei.ncdft.wifi.chip.NcChipChrEventBase;
import com.huawei.ncdft.wifi.chip.hmac.HmacChrInfo;
import com.huawei.ncdft.wifi.chip.hmac.HmacCommonEvent;
import com.huawei.ncdft.wifi.chip.hmac.HmacNewArcInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;

public class Hi110xChipComponent {
    private static final String TAG = "Hi110xChipComponent";
    private static final int WIFI_DMAC_INFO = 0;
    private static final int WIFI_HMAC_INFO = 1;
    private static final int WIFI_DMAC_P2P_INFO = 2;
    private static final int WIFI_HMAC_P2P_INFO = 3;
    private static final int WIFI_DMAC_AP_INFO = 4;
    private static final int WIFI_HMAC_AP_INFO = 5;
    private static final int WIFI_PM_EXT_INFO = 0x8000;
    private static final int WIFI_DMAC_NEW_ARC_INFO = 0x9001;
    private static final int WIFI_HMAC_NEW_ARC_INFO = 0x9000;
    private static final int HOSTAPD_CONNECT_FAIL_EVENT_SIZE = 8;
    /**
     * Latest STA DMAC record. Each update passes it to DmacChrInfo.create, and the returned object
     * replaces it.
     */
    private DmacChrInfo mDmacChrInfo; // sta mode
    /**
     * Kept separately and attached to the STA DMAC record only when getDmacInfoCHR is called for
     * STA.
     */
    private DmacChrPmExtInfo mWifiPmExtInfo;
    private HmacChrInfo mHmacChrInfo;
    private DmacChrInfo mDmacP2pChrInfo;
    private HmacChrInfo mHmacP2pChrInfo;
    private DmacChrInfo mDmacApChrInfo;
    private HmacChrInfo mHmacApChrInfo;
    private DmacNewArcInfo mDmacNewArcInfo;
    private HmacNewArcInfo mHmacNewArcInfo;
    /**
     * Maps an event id to a fully qualified class name whose created object reports itself.
     */
    private HashMap<Integer, String> mIdToNameMapReportDirectly;
    /**
     * Maps an event id to a class name whose created object goes to the state manager as a chip
     * exception. No id appears in both tables.
     */
    private HashMap<Integer, String> mIdToNameMapChipException;

    public Hi110xChipComponent() {
        initReportDirectlyMap();
        initChipExceptionMap();
    }

    /**
     * Returns false only on the default path, when neither table yields a chip event. Every
     * explicitly listed id returns true, even when its payload produced nothing.
     */
    public boolean handleEvent(NcChipDftEvent event) {
        switch (event.getEventId()) {
            case 909002022:
            case 909002023:
            case 909002024:
            case 909002025:
            case 909009521:
                // These ids are handled by the flag the event carries, not by the id itself.
                handleLegacyResponseEvent(event);
                break;
            case 909003002:
                HmacCommonEvent stat = HmacCommonEvent.create(event.getData());
                if (stat != null) {
                    stat.report();
                }
                // Passed to the state manager whether or not create produced an event.
                HwWifiCHRStateManagerImpl.getDefault().reportChipExceptionEvent(909003002, stat);
                break;
            default:
                // Tries direct reporting first. Because the tables share no ids, the exception
                // table matches only when the first lookup found nothing.
                if (!handleEventsReportDirectly(event) && !handleChipExceptionEvent(event)) {
                    NcLog.E(TAG, "unhandle chip eventId " + event.getEventId());
                    return false;
                }
                break;
        }
        return true;
    }

    private boolean handleEventsReportDirectly(NcChipDftEvent event) {
        String name = mIdToNameMapReportDirectly.get(event.getEventId());
        if (name == null) {
            return false;
        }
        try {
            // The class is loaded by name when the event arrives, so a class that cannot be found
            // shows up only as a logged ClassNotFoundException.
            Class<?> clazz = Class.forName(name);
            // create must be a public static method that takes a ByteBuffer, which is why invoke
            // receives null as its receiver.
            Method method = clazz.getMethod("create", ByteBuffer.class);
            Object result = method.invoke(null, event.getData());
            // A null result or one that is not an NcChipChrEventBase falls through to return
            // false, as do the caught reflection failures. InvocationTargetException wraps
            // anything thrown inside create.
            if (result instanceof NcChipChrEventBase) {
                NcChipChrEventBase event4Report = (NcChipChrEventBase) result;
                event4Report.report();
                return true;
            }
        } catch (ClassNotFoundException e) {
            NcLog.E(TAG, "ClassNotFoundException" + e.toString());
        } catch (NoSuchMethodException e) {
            NcLog.E(TAG, "NoSuchMethodException" + e.toString());
        } catch (IllegalAccessException e) {
            NcLog.E(TAG, "IllegalAccessException" + e.toString());
        } catch (InvocationTargetException e) {
            NcLog.E(TAG, "InvocationTargetException" + e.toString());
        }
        return false;
    }

    private boolean handleChipExceptionEvent(NcChipDftEvent event) {
        String name = mIdToNameMapChipException.get(event.getEventId());
        if (name == null) {
            return false;
        }
        try {
            Class<?> clazz = Class.forName(name);
            Method method = clazz.getMethod("create", ByteBuffer.class);
            Object result = method.invoke(null, event.getData());
            if (result instanceof NcChipChrEventBase) {
                NcChipChrEventBase event4Report = (NcChipChrEventBase) result;
                // Reported under the incoming event id, not an id taken from the created object.
                HwWifiCHRStateManagerImpl.getDefault().reportChipExceptionEvent(event.getEventId(), event4Report);
                return true;
            }
        } catch (ClassNotFoundException e) {
            NcLog.E(TAG, "ClassNotFoundException" + e.toString());
        } catch (NoSuchMethodException e) {
            NcLog.E(TAG, "NoSuchMethodException" + e.toString());
        } catch (IllegalAccessException e) {
            NcLog.E(TAG, "IllegalAccessException" + e.toString());
        } catch (InvocationTargetException e) {
            NcLog.E(TAG, "InvocationTargetException" + e.toString());
        }
        return false;
    }

    private void handleLegacyResponseEvent(NcChipDftEvent event) {
        NcLog.D(TAG, "handleLegacyResponseEvent " + event.getFlag());
        // The flag selects which cached record the payload replaces, and an unknown flag leaves
        // every cache as it was.
        switch (event.getFlag()) {
            case WIFI_DMAC_INFO:
                // The previous record is handed to create and the returned object replaces it, so
                // a null return empties the cache.
                mDmacChrInfo = DmacChrInfo.create(event.getData(), mDmacChrInfo);
                break;
            case WIFI_HMAC_INFO:
                // HMAC records are rebuilt from the payload alone, with no earlier record passed
                // in.
                mHmacChrInfo = HmacChrInfo.create(event.getData());
                break;
            case WIFI_DMAC_P2P_INFO:
                mDmacP2pChrInfo = DmacChrInfo.create(event.getData(), mDmacP2pChrInfo);
                break;
            case WIFI_HMAC_P2P_INFO:
                mHmacP2pChrInfo = HmacChrInfo.create(event.getData());
                break;
            case WIFI_DMAC_AP_INFO:
                mDmacApChrInfo = DmacChrInfo.create(event.getData(), mDmacApChrInfo);
                break;
            case WIFI_HMAC_AP_INFO:
                mHmacApChrInfo = HmacChrInfo.create(event.getData());
                break;
            case WIFI_PM_EXT_INFO:
                mWifiPmExtInfo = DmacChrPmExtInfo.create(event.getData());
                break;
            case WIFI_DMAC_NEW_ARC_INFO:
                mDmacNewArcInfo = DmacNewArcInfo.create(event.getData());
                break;
            case WIFI_HMAC_NEW_ARC_INFO:
                mHmacNewArcInfo = HmacNewArcInfo.create(event.getData());
                break;
            default:
                NcLog.D(TAG, "handleLegacyResponseEvent default Invalid flag:" + event.getFlag());
                break;
        }
    }

    /**
     * Returns the cached DMAC record for the interface type, or null if none has arrived. type
     * must not be null because its name is logged first.
     */
    public DmacChrInfo getDmacInfoCHR(WifiDftConst.VapType type) {
        NcLog.D(TAG, "getDmacInfoCHR type:" + type.name());
        switch (type) {
            case STA:
                if (mDmacChrInfo != null) {
                    // Attaches the latest power-management extension record, which may be null,
                    // each time the STA record is requested.
                    mDmacChrInfo.setmPmExtInfo(mWifiPmExtInfo);
                }
                return mDmacChrInfo;
            case P2P:
                return mDmacP2pChrInfo;
            case AP:
                return mDmacApChrInfo;
            default:
                return null;
        }
    }

    /**
     * The same per-type lookup for HMAC records, with no extension data attached.
     */
    public HmacChrInfo getHmacInfoCHR(WifiDftConst.VapType type) {
        NcLog.D(TAG, "getHmacInfoCHR type:" + type.name());
        switch (type) {
            case STA:
                return mHmacChrInfo;
            case P2P:
                return mHmacP2pChrInfo;
            case AP:
                return mHmacApChrInfo;
            default:
                return null;
        }
    }

    public DmacNewArcInfo getDmacNewArcInfoCHR() {
        NcLog.I(TAG, "getDmacNewArcInfoCHR");
        return mDmacNewArcInfo;
    }

    public HmacNewArcInfo getHmacNewArcInfoCHR() {
        NcLog.I(TAG, "getHmacNewArcInfoCHR");
        return mHmacNewArcInfo;
    }

    /**
     * Clears only the two new-ARC records; the per-interface and power-management records stay
     * until they are replaced.
     */
    public void clean110xChipInfo() {
        mHmacNewArcInfo = null;
        mDmacNewArcInfo = null;
    }

    /**
     * Filled once from the constructor and consulted by handleEventsReportDirectly by event id.
     */
    private void initReportDirectlyMap() {
        mIdToNameMapReportDirectly = new HashMap<Integer, String>();
        mIdToNameMapReportDirectly.put(909003008,
                "com.huawei.ncdft.wifi.chip.DmacCalibrationFem");
        mIdToNameMapReportDirectly.put(909003009,
                "com.huawei.ncdft.wifi.chip.DmacCalibrationValueProtect");
        mIdToNameMapReportDirectly.put(909003010,
                "com.huawei.ncdft.wifi.chip.DmacCalibrationLna");
        mIdToNameMapReportDirectly.put(909003011,
                "com.huawei.ncdft.wifi.chip.DmacCalibrationLp");
        mIdToNameMapReportDirectly.put(909003012,
                "com.huawei.ncdft.wifi.chip.DmacMvapInterception");
        mIdToNameMapReportDirectly.put(909003001,
                "com.huawei.ncdft.wifi.chip.DmacCalibrationFail");
        mIdToNameMapReportDirectly.put(909003005,
                "com.huawei.ncdft.wifi.chip.DmacTemperatureProtect");
        mIdToNameMapReportDirectly.put(909003006,
                "com.huawei.ncdft.wifi.chip.DmacPllLostClock");
        mIdToNameMapReportDirectly.put(909003037,
                "com.huawei.ncdft.wifi.chip.DmacPmuCmuErr");
    }

    /**
     * Filled once from the constructor and consulted by handleChipExceptionEvent; none of its ids
     * overlap the direct-report table.
     */
    private void initChipExceptionMap() {
        mIdToNameMapChipException = new HashMap<Integer, String>();
        mIdToNameMapChipException.put(909003003,
                "com.huawei.ncdft.wifi.chip.hmac.HmacConnectFail");
        mIdToNameMapChipException.put(909003004,
                "com.huawei.ncdft.wifi.chip.hmac.HmacDisconnectInfo");
        mIdToNameMapChipException.put(909009127,
                "com.huawei.ncdft.wifi.chip.DmacTwtInfo");
        mIdToNameMapChipException.put(909009126,
                "com.huawei.ncdft.wifi.chip.DmacOfdmaInfo");
        mIdToNameMapChipException.put(909009102,
                "com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamFail");
        mIdToNameMapChipException.put(909009105,
                "com.huawei.ncdft.wifi.chip.hmac.HmacWifiRoamInfo");
    }
}
