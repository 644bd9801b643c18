/*
 * Uploads captive-portal CHR events. For event 1128, the error id in the bundle selects one of
 * three upload methods, and each of these returns true. Each method opens its own event stream,
 * attaches cell and AP class streams, fills fields from the bundle, sends the event and closes
 * every stream it opened. Error id 909002029 only caches a public ESS count, which later detection
 * reports include, and it returns false like every other input.
 */
package com.huawei.ncdft.wifi.component;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.HwWifiCHRStateManagerImpl;
import com.huawei.ncdft.wifi.WifiDftHandler;
import com.huawei.ncdft.wifi.chip.DmacChrInfo;
import com.huawei.ncdft.wifi.misc.WifiDftConst;

public class PortalComponent extends WifiDftComponentBase {
    /**
     * Bundle key of the count that is cached from error id 909002029.
     */
    private static final String PUBLICESSCNT = "publicEssCnt";

    /**
     * Escaped because String.split takes a regex; a bare "|" matches the empty string and would
     * split between every character.
     */
    private static final String PORTAL_SEPARATOR = "\\|";

    private static final String TAG = "PortalComponent";

    /**
     * Narrowed from int to byte, so only the low 8 bits survive; for example 300 is stored as 44.
     */
    private byte mPublicEssCnt;

    public PortalComponent(WifiDftHandler handler) {
        super(handler);
        mPublicEssCnt = 0;
    }

    @Override
    public WifiDftComponent.Component getId() {
        return WifiDftComponent.Component.PORTAL;
    }

    public static boolean isSupport() {
        return !NcDftCommInfo.getInstance().isHomeVision() && !NcDftCommInfo.getInstance().isSmartWatch();
    }

    @Override
    public boolean handleEvent(int event, Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        if (event == 1128) {
            int errId = bundle.getInt("WifiChrErrID");
            if (errId == 909002060) {
                uploadPortalDetectStat(bundle);
                return true;
            } else if (errId == 909002061) {
                uploadPortalStartBrowserFail(bundle);
                return true;
            } else if (errId == 909002062) {
                uploadPortalLoadFail(bundle);
                return true;
            } else if (errId == 909002029) {
                // Only caches the count; the method still returns false.
                mPublicEssCnt = (byte) bundle.getInt(PUBLICESSCNT);
            }
        }

        return false;
    }

    /**
     * Expects at least 13 pipe-separated fields, indexes 0 to 12. Fewer fields send nothing. A
     * non-numeric value at any parsed index is logged, and the event is not sent. Because split
     * drops trailing empty strings, empty trailing fields reduce the count.
     */
    private void uploadPortalDetectStat(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002060);
        IMonitorEx.EventStreamEx cellStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009007);
        IMonitorEx.EventStreamEx apStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009001);

        String statInfo = bundle.getString("portalDetectionStatInfo");
        // A null or empty string closes all three streams and returns without sending.
        if (TextUtils.isEmpty(statInfo)) {
            IMonitorEx.closeEventStream(cellStream);
            IMonitorEx.closeEventStream(apStream);
            IMonitorEx.closeEventStream(eventStream);
            return;
        }
        try {
            String[] records = statInfo.split(PORTAL_SEPARATOR);
            if (records.length >= 13) {
                // Parsed first because both codes are also needed for the LINKINFO check below.
                int respCode = Integer.parseInt(records[2]);
                int backupRespCode = Integer.parseInt(records[3]);
                eventStream.setParam(eventStream,  "CELLID", cellStream);
                eventStream.setParam(eventStream,  "APINFO", apStream);
                eventStream.setParam(eventStream,  "ISFIRSTDETECT", Integer.parseInt(records[0]));
                eventStream.setParam(eventStream,  "HISTORY", records[1]);
                eventStream.setParam(eventStream,  "RESPCODE", respCode);
                eventStream.setParam(eventStream,  "BACKUPRESPCODE", backupRespCode);
                eventStream.setParam(eventStream,  "HTTPSRESPCODE", Integer.parseInt(records[4]));
                eventStream.setParam(eventStream,  "BACKUPHTTPSRESPCODE", Integer.parseInt(records[5]));
                eventStream.setParam(eventStream,  "MAINDETECTMS", Integer.parseInt(records[6]));
                eventStream.setParam(eventStream,  "BACKUPDETECTMS", Integer.parseInt(records[7]));
                eventStream.setParam(eventStream,  "HTTPSDETMS", Integer.parseInt(records[8]));
                eventStream.setParam(eventStream,  "BACKUPHTTPSDETMS", Integer.parseInt(records[9]));
                eventStream.setParam(eventStream,  "PUBLICESSCOUNT", mPublicEssCnt);
                eventStream.setParam(eventStream,  "ISREDIRECTGATEWAY", Integer.parseInt(records[10]));
                eventStream.setParam(eventStream,  "FIANLRESPCODE", Integer.parseInt(records[11]));
                eventStream.setParam(eventStream,  "TOTALDETMS", Integer.parseInt(records[12]));

                DmacChrInfo dmacInfo = WifiDftHandler.getInstance().getDmacInfoCHR(WifiDftConst.VapType.STA);
                // Link quality is added only when both the main and backup response codes are 599
                // and STA chip info is available.
                if (respCode == 599 && backupRespCode == 599 && dmacInfo != null) {
                    eventStream.setParam(eventStream, "LINKINFO",
                            dmacInfo.getLinkQulityInfo());
                }

                // The send is inside the try, so a parse failure at any index skips it.
                IMonitorEx.sendEvent(eventStream);
            }
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "NemberFormateException is catched in uploadPortalDetectStat");
        }
        // Reached after both success and a caught parse failure, so the streams are closed either
        // way.
        IMonitorEx.closeEventStream(cellStream);
        IMonitorEx.closeEventStream(apStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    /**
     * Sends the SERVER value with the cell and AP streams; a missing key gives 0.
     */
    private void uploadPortalStartBrowserFail(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002061);
        IMonitorEx.EventStreamEx cellStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009007);
        IMonitorEx.EventStreamEx apStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009001);

        int server = bundle.getInt("Server");

        eventStream.setParam(eventStream,  "CELLID", cellStream);
        eventStream.setParam(eventStream,  "APINFO", apStream);
        eventStream.setParam(eventStream,  "SERVER", server);
        IMonitorEx.sendEvent(eventStream);

        IMonitorEx.closeEventStream(cellStream);
        IMonitorEx.closeEventStream(apStream);
        IMonitorEx.closeEventStream(eventStream);
    }

    /**
     * Expects the fields transId|status|errNum; only the status is parsed as an int, and the other
     * two are sent as strings.
     */
    private void uploadPortalLoadFail(final Bundle bundle) {
        if (bundle == null) {
            return;
        }
        IMonitorEx.EventStreamEx eventStream = IMonitorEx.openEventStream(909002062);
        IMonitorEx.EventStreamEx cellStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009007);
        IMonitorEx.EventStreamEx apStream = HwWifiCHRStateManagerImpl.getDefault().getClassEventStream(909009001);
        try {
            String loadStatus = bundle.getString("portalPageLoadStatus");
            // A null or empty status closes all three streams and returns without sending.
            if (TextUtils.isEmpty(loadStatus)) {
                IMonitorEx.closeEventStream(cellStream);
                IMonitorEx.closeEventStream(apStream);
                IMonitorEx.closeEventStream(eventStream);
                return;
            }
            String[] records = loadStatus.split(PORTAL_SEPARATOR);
            if (records.length >= 3) {
                String transId = records[0];
                int loadingStatus = Integer.parseInt(records[1]);
                String errNum = records[2];
                eventStream.setParam(eventStream,  "CELLID", cellStream);
                eventStream.setParam(eventStream,  "APINFO", apStream);
                eventStream.setParam(eventStream,  "PORTALERRTRANSID", transId);
                eventStream.setParam(eventStream,  "LOADINGSTATUS", loadingStatus);
                eventStream.setParam(eventStream,  "PORTALERRNUM", errNum);
                DmacChrInfo dmacInfo = WifiDftHandler.getInstance().getDmacInfoCHR(WifiDftConst.VapType.STA);
                // NRINFO is attached only when both the chip info and its NR stream exist;
                // otherwise the event is sent without it.
                if (dmacInfo != null) {
                    IMonitorEx.EventStreamEx nrInfoEvent = dmacInfo.getNrInfo();
                    if (nrInfoEvent != null) {
                        eventStream.setParam(eventStream, "NRINFO", nrInfoEvent);
                        IMonitorEx.closeEventStream(nrInfoEvent);
                    }
                }
                IMonitorEx.sendEvent(eventStream);
            } else {
                // With fewer than 3 fields, the count is logged and nothing is sent; the streams
                // are still closed below.
                NcLog.E(TAG, "wifi chr portalPageLoadStatus len is wrong " + records.length);
            }
        } catch (NumberFormatException e) {
            NcLog.E(TAG, "uploadPortalLoadFail NumberFormatException");
        }

        IMonitorEx.closeEventStream(cellStream);
        IMonitorEx.closeEventStream(apStream);
        IMonitorEx.closeEventStream(eventStream);
    }
}
