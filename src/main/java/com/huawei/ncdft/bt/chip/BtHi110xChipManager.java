/*
 * Turns Bluetooth chip events into rate-limited iMonitor reports and tracks high-power episodes
 * per device. handleChipEvent routes each event by id. Error events are parsed by their create
 * factories, checked against a per-key daily upload budget in isMatchToUpload, and sent as event
 * streams; hardware and software reports also carry nested common, service and Wi-Fi streams.
 * High-power codes instead update shared counters and timestamps. setA2dpHfpState must be called
 * as playback and call audio change, so that high-power codes are attributed to the right device
 * address and timed. Per-device high-power state lives in a map guarded by the BtChrManager class
 * lock and is read back through getChipStateInfo and isHighPower.
 */
package com.huawei.ncdft.bt.chip;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.NcChipDftEvent;
import com.huawei.ncdft.NcDftChrLogPackingManager;
import com.huawei.ncdft.bt.NcBtDftManager;
import com.huawei.ncdft.bt.info.BtChrChipStateInfo;
import com.huawei.ncdft.bt.manager.BtChrIMonitorManager;
import com.huawei.ncdft.bt.manager.BtChrManager;
import com.huawei.ncdft.bt.manager.BtChrStatManager;
import com.huawei.ncdft.bt.state.BtCHRStateManager;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

/**
 * bt chip chr manager
 *
 */
public class BtHi110xChipManager {

    private static final String TAG = "BtHi110xChipManager";
    private static final boolean IS_DEBUG = false;
    // 每天最多上传5条
    private static final int MAX_NUM_TRIGGER_COMM = 5;
    // Beta版本最多上传30条
    private static final int MAX_NUM_TRIGGER_BETA = 30;
    // 上传次数限制的统计周期：一天
    private static final long UPLOAD_LIMIT_INTERVAL = 86400000;
    // 蓝牙芯片CHR事件ID
    // 蓝牙芯片硬件异常ID
    public static final int BT_CHIP_CHR_BT_HARDWARE_ERROR = 913900001;
    // BLE芯片硬件异常ID
    public static final int BT_CHIP_CHR_BLE_HARDWARE_ERROR = 913900002;
    // 蓝牙芯片软件异常ID
    public static final int BT_CHIP_CHR_SOFTWARE_ERROR = 913900003;

    // 蓝牙芯片校准参数异常
    public static final int BT_CHIP_CHR_BT_CAIL_OPEN = 913900004;
    // 蓝牙芯片动态功率校准异常
    public static final int BT_CHIP_CHR_BT_CALI_DYN_POWER = 913900005;
    // 蓝牙芯片动态直流校准异常
    public static final int BT_CHIP_CHR_BT_CALI_DYN_DC = 913900006;
    public static final int BT_CHIP_CHR_BLE_UHD_EXCEP = 913900007;
    public static final int BT_CHIP_CHR_HIGH_PWR_INFO = 100100;

    /**
     * Event ids of the nested streams. BT_COMMON_PARAM is opened only when no state manager is
     * available; BT_SERVICE_PARAM is opened on every hardware or software error report.
     */
    private static final int BT_COMMON_PARAM = 913009001;
    private static final int BT_SERVICE_PARAM = 913009002;
    private static final int BT_WIFI_INFO_PARAM = 913009007;
    private static final int BLE_UHD_EXCEP_INFO_FREQ_MAP_LEN = 10;

    // 上传限制的触发标识
    private static final String CHR_BT_CHIP_CHR_BT_HARDWARE_ERROR = "CHR_BT_CHIP_CHR_BT_HARDWARE_ERROR";
    private static final String CHR_BT_CHIP_CHR_BLE_HARDWARE_ERROR = "CHR_BT_CHIP_CHR_BLE_HARDWARE_ERROR";
    private static final String CHR_BT_CHIP_CHR_SOFTWARE_ERROR = "CHR_BT_CHIP_CHR_SOFTWARE_ERROR";
    private static final String CHR_BT_CHIP_CHR_BT_CAIL_OPEN_ERROR = "CHR_BT_CHIP_CHR_BT_CAIL_OPEN_ERROR";
    private static final String CHR_BT_CHIP_CHR_BT_CALI_DYN_POWER_ERROR = "CHR_BT_CHIP_CHR_BT_CALI_DYN_POWER_ERROR";
    private static final String CHR_BT_CHIP_CHR_BT_CALI_DYN_DC_ERROR = "CHR_BT_CHIP_CHR_BT_CALI_DYN_DC_ERROR";
    private static final String CHR_BT_CHIP_CHR_BLE_UHD_EXCEP = "CHR_BT_CHIP_CHR_BLE_UHD_EXCEP";

    // 913900001 参数名
    private static final String E913900001_AUDIO_EMACC_BIT = "AUDIOEMACC";
    private static final String E913900001_CHMAP_BIT = "CHMAP";
    private static final String E913900001_CONCEVTINT_BIT = "CONCEVTINT";
    private static final String E913900001_CRYPTMODE_BIT = "CRYPTMODE";
    private static final String E913900001_CSATTNB_BIT = "CSATTNB";
    private static final String E913900001_CSFORMAT_BIT = "CSFORMAT";
    private static final String E913900001_FRM_CNTL_APFM_BIT = "FRMCNTLAPFM";
    private static final String E913900001_FRM_CNTL_EMACC_BIT = "FRMCNTLEMACC";
    private static final String E913900001_FRM_CNTL_TIMER_BIT = "FRMCNTLTIMER";
    private static final String E913900001_FRM_SCHDL_APFM_BIT = "FRMSCHDLAPFM";
    private static final String E913900001_FRM_SCHDL_EMACC_BIT = "FRMSCHDLEMACC";
    private static final String E913900001_FRM_SCHDL_ENTRY_BIT = "FRMSCHDLENTRY";
    private static final String E913900001_HOPUNDERRUN_BIT = "HOPUNDERRUN";
    private static final String E913900001_MWSWCI_EMACC_BIT = "MWSWCIEMACC";
    private static final String E913900001_PCM_EMACC_BIT = "PCMEMACC";
    private static final String E913900001_PKTCNTL_BIT = "PKTCNTLEMACC";
    private static final String E913900001_RADIOCNTL_BIT = "RADIOCNTLEMACC";
    private static final String E913900001_RXBUF_PTR_BIT = "RXBUFPTR";
    private static final String E913900001_RXCRYPT_BIT = "RXCRYPT";
    private static final String E913900001_RXDESC_EMPTY_BIT = "RXDESCEMPTY";
    private static final String E913900001_TXBUF_PTR_BIT = "TXBUFPTR";
    private static final String E913900001_TXCRYPT_BIT = "TXCRYPT";
    private static final String E913900001_TXDESC_EMPTY_BIT = "TXDESCEMPTY";
    // 913900002 参数名
    private static final String E913900002_ADV_UNDERRUN_BIT = "ADVUNDERRUN";
    private static final String E913900002_CONCEVTINT_BIT = "CONCEVTINT";
    private static final String E913900002_CONCEVTIRQ_BIT = "CONCEVTIRQ";
    private static final String E913900002_CSFORMAT_BIT = "CSFORMAT";
    private static final String E913900002_EVT_CNTL_APFM_BIT = "EVTCNTLAPFM";
    private static final String E913900002_EVT_SCHDL_APFM_BIT = "EVTSCHDLAPFM";
    private static final String E913900002_EVT_SCHDL_EMACC_BIT = "EVTSCHDLEMACC";
    private static final String E913900002_EVT_SCHDL_ENTRY_BIT = "EVTSCHDLENTRY";
    private static final String E913900002_IFS_UNDERRUN_BIT = "IFSUNDERRUN";
    private static final String E913900002_LLCHMAP_BIT = "LLCHMAP";
    private static final String E913900002_MAFSUNDERRUN_BIT = "MAFSUNDERRUN";
    private static final String E913900002_PKTCNTL_EMACC_BIT = "PKTCNTLEMACC";
    private static final String E913900002_RADIO_EMACC_BIT = "RADIOEMACC";
    private static final String E913900002_RAL_BIT = "RAL";
    private static final String E913900002_RAL_UNDERRUN_BIT = "RALUNDERRUN";
    private static final String E913900002_RXCRYPT_BIT = "RXCRYPT";
    private static final String E913900002_RXDATA_PTR_BIT = "RXDATAPTR";
    private static final String E913900002_RXDESC_EMPTY_BIT = "RXDESCEMPTY";
    private static final String E913900002_TXCRYPT_BIT = "TXCRYPT";
    private static final String E913900002_TXDATA_PTR_BIT = "TXDATAPTR";
    private static final String E913900002_TXDESC_EMPTY_BIT = "TXDESCEMPTY";
    private static final String E913900002_WHITELIST_BIT = "WHITELIST";
    // 913900003 参数名
    private static final String E913900003_ERROR_CODE_SMALLINT = "ERRNO";
    // 913900004 参数名
    private static final String E913900004_ATXPWRCMP = "ATXPWRCMP";
    private static final String E913900004_ATXPWRFRE = "ATXPWRFRE";
    private static final String E913900004_BTRXDC = "BTRXDC";
    private static final String E913900004_CALITEMP = "CALITEMP";
    private static final String E913900004_DLL1 = "DLL1";
    private static final String E913900004_DLL2 = "DLL2";
    private static final String E913900004_PWRFRENUM = "PWRFRENUM";
    private static final String E913900004_RXIQCMPE = "RXIQCMPE";
    private static final String E913900004_RXIQCMPP = "RXIQCMPP";
    private static final String E913900004_TXDCCMPI = "TXDCCMPI";
    private static final String E913900004_TXDCCMPQ = "TXDCCMPQ";
    private static final String E913900004_TXIQCMPE = "TXIQCMPE";
    private static final String E913900004_TXIQCMPP = "TXIQCMPP";
    // 913900005 参数名
    private static final String E913900005_CURRENTTEMP = "CURRENTTEMP";
    private static final String E913900005_POWER = "POWER";
    private static final String E913900005_POWERDELTA = "POWERDELTA";
    private static final String E913900005_VDETTARGET = "VDETTARGET";
    private static final String E913900005_VDETVALUE = "VDETVALUE";
    // 913900006 参数名
    private static final String E913900006_DELTA = "DELTA";
    private static final String E913900006_GAININFO = "GAININFO";
    private static final String E913900006_OFFSET = "OFFSET";
    private static final String E913900006_VGALEVEL = "VGALEVEL";
    // 913900007 参数名
    private static final String E913900007_ACLM2SPHY = "ACLM2SPHY";
    private static final String E913900007_ACLPER = "ACLPER";
    private static final String E913900007_ACLPWRLEVEL = "ACLPWRLEVEL";
    private static final String E913900007_ACLRSSI = "ACLRSSI";
    private static final String E913900007_ACLS2MPHY = "ACLS2MPHY";
    private static final String E913900007_CHANNEL = "CHANNEL";
    private static final String E913900007_ERRREASON = "ERRREASON";
    private static final String E913900007_FREQMAP = "FREQMAP";
    private static final String E913900007_ICOACKRATE = "ICOACKRATE";
    private static final String E913900007_ICOM2SPHY = "ICOM2SPHY";
    private static final String E913900007_ICOPER = "ICOPER";
    private static final String E913900007_ICOPWRLEVEL = "ICOPWRLEVEL";
    private static final String E913900007_ICORSSI = "ICORSSI";
    private static final String E913900007_ICOS2MPHY = "ICOS2MPHY";
    private static final String E913900007_STREAM = "STREAM";

    private static final int SCENES_TYPE_A2DP = 1;
    private static final int SCENES_TYPE_HFP = 2;
    private static final int HFP_HP_ERROR_CODE_HEAD = 1;
    /**
     * An HFP high-power code is read as a decimal number. The digit at 10^7 is the state, the two
     * digits at 10^5 and 10^6 are the count, and the low five digits are a raw duration that
     * parseHfpErrorCode scales by 5/8.
     */
    private static final int HFP_HP_STATE_BASE = 10000000;
    private static final int HFP_HP_STATE_REMAIN = 10;
    private static final int HFP_HP_CNT_BASE = 100000;
    private static final int HFP_HP_CNT_REMAIN = 100;
    private static final int HFP_HP_DURATION_BASE = 100000;
    /**
     * Codes in this inclusive range are HFP high-power reports. The range cannot overlap the A2DP
     * range, which ends below 10^7.
     */
    private static final int HFP_HP_ERROR_CODE_MIN = 100000000;
    private static final int HFP_HP_ERROR_CODE_MAX = 1119999999;

    /**
     * State values passed to setA2dpHfpState. Only the two A2DP values touch high-power timing;
     * the HFP values only record the device address.
     */
    private static final int STATE_CHANGED_A2DP_NOT_PLAYING = 2;
    // a2dp 播放
    private static final int STATE_CHANGED_A2DP_PLAYING = 1;
    // 通话的连接
    private static final int STATE_CHANGED_HFP_AUDIO_CONNECTED = 3;
    // 通话的断开
    private static final int STATE_CHANGED_HFP_AUDIO_DISCONNECTED = 4;

    /**
     * A2DP high-power codes span 6000000 to 6001001 inclusive. Only bit 0 of such a code is read,
     * so 6000001 means high power and 6000000 means not.
     */
    private static final int A2DP_HP_ERROR_CODE_HEAD = 6;
    private static final int A2DP_HP_ERROR_CODE_MIN = 6000000;
    private static final int A2DP_HP_ERROR_CODE_MAX = 6001001;

    // 高功率状态
    private static final int HIGH_POWER_STATE = 1;
    // 非高功率状态
    private static final int NOT_HIGH_POWER_STATE = 0;
    // 高功率状态
    private static final int STATE_HIGH_POWER = 1;

    // a2dp高功率次数
    private int mA2dpHighPwrCnt = 0;
    /**
     * The HFP count and duration are overwritten from each HFP code and zeroed right after being
     * reported, so they never accumulate across codes.
     */
    private int mHfpHighPwrCnt = 0;
    /**
     * Elapsed-realtime millisecond marks that bracket the current A2DP high-power episode.
     * parseA2dpErrorCode sets them on state transitions, and setA2dpHfpState sets them on playback
     * changes.
     */
    private long mA2dpHighPwrStartTime = 0;
    private long mA2dpHighPwrStopTime = 0;
    private long mA2dpHighPwrDuration = 0;
    private long mHfpHighPwrDuration = 0;
    /**
     * mLastA2dpPowerState holds the state from the previous A2DP code only. mHighPwrState is
     * overwritten by both A2DP and HFP codes, so it reflects whichever profile reported last.
     */
    private int mLastA2dpPowerState = 0;
    private int mHighPwrState = 0;
    /**
     * Device addresses recorded by setA2dpHfpState that high-power codes are attributed to. While
     * one is null or empty, updateChipStateInfo skips the per-device record.
     */
    private String mA2dpDeviceAddr = null;
    private String mHfpDeviceAddr = null;

    /**
     * 触发模块的基本信息
     *
     */
    private static class TriggerLimit {
        // 最近上传的时间
        long lastUploadTime;
        // 最近一天的上传的次数
        int triggerNum;

        public void reset() {
            lastUploadTime = 0;
            triggerNum = 0;
        }
    }

    /**
     * 按触发标识记录上传次数限制
     */
    private final ArrayMap<String, TriggerLimit> mTriggerLimitMap = new ArrayMap<>();

    // Bt Chip State info
    private ArrayMap<String, BtChrChipStateInfo> mChipStateInfos = new ArrayMap<>(6);

    /**
     * 记录芯片事件，进行逻辑分析
     *
     * @param event 事件
     */
    public void handleChipEvent(NcChipDftEvent event) {

        // Ids not listed here are only logged. For the high-power id the payload is read as a
        // single int. For every other id the matching create factory parses the payload, and a
        // null result drops the event without reporting anything.
        switch (event.getEventId()) {
            case BT_CHIP_CHR_HIGH_PWR_INFO:
                if (event.getData() != null) {
                    processHighPwrErrorCode(event.getData().getInt());
                }
                break;

            case BT_CHIP_CHR_BT_HARDWARE_ERROR:
                BtChipBtHardwareExp bitBtHardwareExp = BtChipBtHardwareExp.create(event.getData());
                if (bitBtHardwareExp != null) {
                    setBtHardwareExcepErr(bitBtHardwareExp.getErrorCode());
                }
                break;

            case BT_CHIP_CHR_BLE_HARDWARE_ERROR:
                BtChipBleHardwareExp bitBleHardwareExp = BtChipBleHardwareExp.create(event.getData());
                if (bitBleHardwareExp != null) {
                    setBleHardwareExcepErr(bitBleHardwareExp.getErrorCode());
                }
                break;

            case BT_CHIP_CHR_SOFTWARE_ERROR:
                BtChipSoftwareExp btChipSoftwareExp = BtChipSoftwareExp.create(event.getData());
                if (btChipSoftwareExp != null) {
                    setBtSoftwareExcepErr(btChipSoftwareExp.getErrorCode());
                }
                break;

            case BT_CHIP_CHR_BT_CAIL_OPEN:
                BtChipCaliOpenExp btChipCaliOpenExp = BtChipCaliOpenExp.create(event.getData());
                if (btChipCaliOpenExp != null) {
                    setBtCaliOpen(btChipCaliOpenExp);
                }
                break;

            case BT_CHIP_CHR_BT_CALI_DYN_POWER:
                BtChipCaliDynPowerExp btChipCaliDynPowerExp = BtChipCaliDynPowerExp.create(event.getData());
                if (btChipCaliDynPowerExp != null) {
                    setBtCaliDynPower(btChipCaliDynPowerExp);
                }
                break;

            case BT_CHIP_CHR_BT_CALI_DYN_DC:
                BtChipCaliDynDcExp btChipCaliDynDcExp = BtChipCaliDynDcExp.create(event.getData());
                if (btChipCaliDynDcExp != null) {
                    setBtCaliDynDc(btChipCaliDynDcExp);
                }
                break;

            case BT_CHIP_CHR_BLE_UHD_EXCEP:
                BtChipBleUhdExp btChipBleUhdExp = BtChipBleUhdExp.create(event.getData());
                if (btChipBleUhdExp != null) {
                    setBleUhdExcep(btChipBleUhdExp);
                }
                break;

            default:
                NcLog.E(TAG, "onChipEventReport unknown bt:" + event.getEventId());
                break;
        }
    }

    /**
     * Supplies the nested common-parameter stream. With a state manager it asks
     * BtChrIMonitorManager for one keyed by the original vendor id; otherwise it opens a fresh
     * BT_COMMON_PARAM stream with no parameters set.
     */
    private static IMonitorEx.EventStreamEx uploadCommonParam(BtCHRStateManager stateMgr) {
        IMonitorEx.EventStreamEx btCommonStream = null;
        if (stateMgr != null) {
            btCommonStream = BtChrIMonitorManager.getInstance().getBtCommonStream(stateMgr.getBtOriginalVendorID());
        } else {
            btCommonStream = IMonitorEx.openEventStream(BT_COMMON_PARAM);
        }
        return btCommonStream;
    }

    /**
     * Opens a service stream and fills seven state fields, but only when both the stream and the
     * state manager exist. If the manager is null the stream is still returned, just empty; if
     * opening fails, the null stream is returned as is.
     */
    private static IMonitorEx.EventStreamEx uploadBtServiceParam(BtCHRStateManager stateMgr) {
        IMonitorEx.EventStreamEx btServiceStream = null;
        btServiceStream = IMonitorEx.openEventStream(BT_SERVICE_PARAM);
        if ((btServiceStream != null) && (stateMgr != null)) {
            btServiceStream.setParam(btServiceStream, "FLIGHTMODE", stateMgr.getFlightMode())
                    .setParam(btServiceStream, "NATIVEISAVAILABLE", stateMgr.getNativeIsAvailable())
                    .setParam(btServiceStream, "PROFILESSTARTED", stateMgr.getProfilesStarted())
                    .setParam(btServiceStream, "ISCLEANINGUP", stateMgr.getIsCleaningUp())
                    .setParam(btServiceStream, "CURRENTPROFILESTATE", stateMgr.getCurrentProfileState())
                    .setParam(btServiceStream, "AUTHFAILREASON", stateMgr.getAuthFailReason())
                    .setParam(btServiceStream, "ISCLICKBONDBOX", stateMgr.getIsClickBondBox());
        }
        return btServiceStream;
    }

    /*
     * 芯片硬件
     * */
    private void setBtHardwareExcepErr(int errorCode) {

        // The budget check comes first, so nothing is opened for a refused report. Every BT
        // hardware error shares one budget key, whatever its code.
        if (!isMatchToUpload(CHR_BT_CHIP_CHR_BT_HARDWARE_ERROR)) {
            return;
        }
        BtCHRStateManager stateMgr = BtCHRStateManager.getInstance();
        IMonitorEx.EventStreamEx btcommon_stream = uploadCommonParam(stateMgr);
        IMonitorEx.EventStreamEx btservice_stream = uploadBtServiceParam(stateMgr);
        IMonitorEx.EventStreamEx wifi_stream = BtChrIMonitorManager.getInstance().getWifiStream();
        IMonitorEx.EventStreamEx bterr_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_BT_HARDWARE_ERROR);
        // Each flag is one bit of errorCode, masked and shifted down to 0 or 1. Bits 0 to 21 and
        // bit 24 are reported; bits 22, 23 and 25 upward are not. For example, 0x01000005 gives
        // TXCRYPT 1, RXCRYPT 0, CRYPTMODE 1, CONCEVTINT 1 and all other flags 0.
        bterr_stream.setParam(bterr_stream, "TXCRYPT", errorCode & 0x00000001)
                .setParam(bterr_stream, "RXCRYPT", (errorCode & 0x00000002) >> 1)
                .setParam(bterr_stream, "CRYPTMODE", (errorCode & 0x00000004) >> 2)
                .setParam(bterr_stream, "PKTCNTLEMACC", (errorCode & 0x00000008) >> 3)
                .setParam(bterr_stream, "RADIOCNTLEMACC", (errorCode & 0x00000010) >> 4)
                .setParam(bterr_stream, "AUDIOEMACC", (errorCode & 0x00000020) >> 5)
                .setParam(bterr_stream, "PCMEMACC", (errorCode & 0x00000040) >> 6)
                .setParam(bterr_stream, "FRMSCHDLEMACC", (errorCode & 0x00000080) >> 7)
                .setParam(bterr_stream, "MWSWCIEMACC", (errorCode & 0x00000100) >> 8)
                .setParam(bterr_stream, "FRMSCHDLENTRY", (errorCode & 0x00000200) >> 9)
                .setParam(bterr_stream, "FRMSCHDLAPFM", (errorCode & 0x00000400) >> 10)
                .setParam(bterr_stream, "FRMCNTLAPFM", (errorCode & 0x00000800) >> 11)
                .setParam(bterr_stream, "FRMCNTLEMACC", (errorCode & 0x00001000) >> 12)
                .setParam(bterr_stream, "FRMCNTLTIMER", (errorCode & 0x00002000) >> 13)
                .setParam(bterr_stream, "HOPUNDERRUN", (errorCode & 0x00004000) >> 14)
                .setParam(bterr_stream, "CHMAP", (errorCode & 0x00008000) >> 15)
                .setParam(bterr_stream, "CSFORMAT", (errorCode & 0x00010000) >> 16)
                .setParam(bterr_stream, "CSATTNB", (errorCode & 0x00020000) >> 17)
                .setParam(bterr_stream, "TXDESCEMPTY", (errorCode & 0x00040000) >> 18)
                .setParam(bterr_stream, "RXDESCEMPTY", (errorCode & 0x00080000) >> 19)
                .setParam(bterr_stream, "TXBUFPTR", (errorCode & 0x00100000) >> 20)
                .setParam(bterr_stream, "RXBUFPTR", (errorCode & 0x00200000) >> 21)
                .setParam(bterr_stream, "CONCEVTINT", (errorCode & 0x01000000) >> 24)
                .setParam(bterr_stream, "BTCOMMON", btcommon_stream)
                .setParam(bterr_stream, "BTSERVICE", btservice_stream).setParam(bterr_stream, "WIFIINFO", wifi_stream);
        // Packing runs on the finished stream before sendEvent, and closeEventStream comes only
        // after sending.
        NcDftChrLogPackingManager.dynamicPackingForNcDft(bterr_stream);
        IMonitorEx.sendEvent(bterr_stream);
        IMonitorEx.closeEventStream(bterr_stream);

    }

    /*
     * 芯片硬件
     * */
    private void setBleHardwareExcepErr(int errorCode) {

        // Has its own budget key, so BLE hardware errors do not consume the BT hardware budget.
        if (!isMatchToUpload(CHR_BT_CHIP_CHR_BLE_HARDWARE_ERROR)) {
            return;
        }
        BtCHRStateManager stateMgr = BtCHRStateManager.getInstance();
        IMonitorEx.EventStreamEx btcommon_stream = uploadCommonParam(stateMgr);
        IMonitorEx.EventStreamEx btservice_stream = uploadBtServiceParam(stateMgr);
        IMonitorEx.EventStreamEx wifi_stream = BtChrIMonitorManager.getInstance().getWifiStream();

        IMonitorEx.EventStreamEx bterr_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_BLE_HARDWARE_ERROR);
        // Same bit-to-flag scheme as the BT hardware report, but with BLE names. Bits 0 to 19 are
        // reported, then bit 24 as MAFSUNDERRUN and bit 25 as CONCEVTINT. For example, 0x02000100
        // yields WHITELIST 1 and CONCEVTINT 1.
        bterr_stream.setParam(bterr_stream, "TXCRYPT", errorCode & 0x00000001)
                .setParam(bterr_stream, "RXCRYPT", (errorCode & 0x00000002) >> 1)
                .setParam(bterr_stream, "PKTCNTLEMACC", (errorCode & 0x00000004) >> 2)
                .setParam(bterr_stream, "RADIOEMACC", (errorCode & 0x00000008) >> 3)
                .setParam(bterr_stream, "EVTSCHDLEMACC", (errorCode & 0x00000010) >> 4)
                .setParam(bterr_stream, "EVTSCHDLENTRY", (errorCode & 0x00000020) >> 5)
                .setParam(bterr_stream, "EVTSCHDLAPFM", (errorCode & 0x00000040) >> 6)
                .setParam(bterr_stream, "EVTCNTLAPFM", (errorCode & 0x00000080) >> 7)
                .setParam(bterr_stream, "WHITELIST", (errorCode & 0x00000100) >> 8)
                .setParam(bterr_stream, "IFSUNDERRUN", (errorCode & 0x00000200) >> 9)
                .setParam(bterr_stream, "ADVUNDERRUN", (errorCode & 0x00000400) >> 10)
                .setParam(bterr_stream, "LLCHMAP", (errorCode & 0x00000800) >> 11)
                .setParam(bterr_stream, "CSFORMAT", (errorCode & 0x00001000) >> 12)
                .setParam(bterr_stream, "TXDESCEMPTY", (errorCode & 0x00002000) >> 13)
                .setParam(bterr_stream, "RXDESCEMPTY", (errorCode & 0x00004000) >> 14)
                .setParam(bterr_stream, "TXDATAPTR", (errorCode & 0x00008000) >> 15)
                .setParam(bterr_stream, "RXDATAPTR", (errorCode & 0x00010000) >> 16)
                .setParam(bterr_stream, "CONCEVTIRQ", (errorCode & 0x00020000) >> 17)
                .setParam(bterr_stream, "RAL", (errorCode & 0x00040000) >> 18)
                .setParam(bterr_stream, "RALUNDERRUN", (errorCode & 0x00080000) >> 19)
                .setParam(bterr_stream, "MAFSUNDERRUN", (errorCode & 0x01000000) >> 24)
                .setParam(bterr_stream, "CONCEVTINT", (errorCode & 0x02000000) >> 25)
                .setParam(bterr_stream, "BTCOMMON", btcommon_stream)
                .setParam(bterr_stream, "BTSERVICE", btservice_stream).setParam(bterr_stream, "WIFIINFO", wifi_stream);
        NcDftChrLogPackingManager.dynamicPackingForNcDft(bterr_stream);
        IMonitorEx.sendEvent(bterr_stream);
        IMonitorEx.closeEventStream(bterr_stream);

    }

    /*
     * 芯片软件
     * */
    private void setBtSoftwareExcepErr(int errorCode) {

        // The error code is appended to the key, so each distinct code gets its own daily budget;
        // codes 7 and 8 are limited separately under two different keys.
        if (!isMatchToUpload(CHR_BT_CHIP_CHR_SOFTWARE_ERROR + errorCode)) {
            return;
        }
        BtCHRStateManager stateMgr = BtCHRStateManager.getInstance();
        IMonitorEx.EventStreamEx btcommon_stream = uploadCommonParam(stateMgr);
        IMonitorEx.EventStreamEx btservice_stream = uploadBtServiceParam(stateMgr);
        IMonitorEx.EventStreamEx wifi_stream = BtChrIMonitorManager.getInstance().getWifiStream();
        IMonitorEx.EventStreamEx btservicecefaults_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_SOFTWARE_ERROR);
        // ERRNO carries the whole code unchanged, unlike the hardware reports, which split it into
        // bit flags.
        btservicecefaults_stream.setParam(btservicecefaults_stream, "ERRNO", errorCode)
                .setParam(btservicecefaults_stream, "BTCOMMON", btcommon_stream)
                .setParam(btservicecefaults_stream, "BTSERVICE", btservice_stream)
                .setParam(btservicecefaults_stream, "WIFIINFO", wifi_stream);

        NcDftChrLogPackingManager.dynamicPackingForNcDft(btservicecefaults_stream);
        IMonitorEx.sendEvent(btservicecefaults_stream);
        IMonitorEx.closeEventStream(btservicecefaults_stream);
    }

    /*
     * btCaliOpen
     * */
    public void setBtCaliOpen(BtChipCaliOpenExp btChipCaliOpenExp) {

        // This method is public, unlike the other report builders, yet it applies the same
        // calibration budget, so direct callers are rate-limited too.
        if (!isMatchToUpload(CHR_BT_CHIP_CHR_BT_CAIL_OPEN_ERROR)) {
            return;
        }

        // Calibration reports carry no nested common, service or Wi-Fi streams, only the parsed
        // fields.
        IMonitorEx.EventStreamEx btCaliOpenerr_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_BT_CAIL_OPEN);
        btCaliOpenerr_stream.setParam(btCaliOpenerr_stream, "BTRXDC", btChipCaliOpenExp.getBtRxDc())
                .setParam(btCaliOpenerr_stream, "CALITEMP", btChipCaliOpenExp.getCaliTemp())
                .setParam(btCaliOpenerr_stream, "TXDCCMPI", btChipCaliOpenExp.getTxdcCmpI())
                .setParam(btCaliOpenerr_stream, "TXDCCMPQ", btChipCaliOpenExp.getTxdcCmpQ())
                .setParam(btCaliOpenerr_stream, "TXIQCMPP", btChipCaliOpenExp.getTxiqCmpP())
                .setParam(btCaliOpenerr_stream, "TXIQCMPE", btChipCaliOpenExp.getTxiqCmpE())
                .setParam(btCaliOpenerr_stream, "RXIQCMPP", btChipCaliOpenExp.getRxiqCmpP())
                .setParam(btCaliOpenerr_stream, "RXIQCMPE", btChipCaliOpenExp.getRxiqCmpE())
                .setParam(btCaliOpenerr_stream, "PWRFRENUM", btChipCaliOpenExp.getPwrFreNum())
                .setParam(btCaliOpenerr_stream, "DLL1", btChipCaliOpenExp.getDll1())
                .setParam(btCaliOpenerr_stream, "DLL2", btChipCaliOpenExp.getDll2());

        // Array fields are appended one element at a time with fillArrayParam after the scalar
        // fields. The uploaded ATXPWRCMP and ATXPWRFRE lists therefore keep the element order of
        // the parsed arrays, and an empty array adds nothing.
        short[] atxPwrCmp = btChipCaliOpenExp.getAtxPwrCmp();
        short[] atxPwrFre = btChipCaliOpenExp.getAtxPwrFre();
        for (short atxPwr : atxPwrCmp) {
            btCaliOpenerr_stream.fillArrayParam(btCaliOpenerr_stream, "ATXPWRCMP", atxPwr);
        }
        for (short atxPwr : atxPwrFre) {
            btCaliOpenerr_stream.fillArrayParam(btCaliOpenerr_stream, "ATXPWRFRE", atxPwr);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(btCaliOpenerr_stream);
        IMonitorEx.sendEvent(btCaliOpenerr_stream);
        IMonitorEx.closeEventStream(btCaliOpenerr_stream);
    }

    /*
     * 蓝牙芯片功率校准
     * */
    private void setBtCaliDynPower(BtChipCaliDynPowerExp btChipCaliDynPowerExp) {

        if (!isMatchToUpload(CHR_BT_CHIP_CHR_BT_CALI_DYN_POWER_ERROR)) {
            return;
        }

        // The five dynamic power calibration values are copied straight from the parsed object
        // with no conversion.
        IMonitorEx.EventStreamEx btCaliDynPowerErr_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_BT_CALI_DYN_POWER);
        btCaliDynPowerErr_stream.setParam(btCaliDynPowerErr_stream, "POWERDELTA", btChipCaliDynPowerExp.getPowerDelta())
                .setParam(btCaliDynPowerErr_stream, "CURRENTTEMP", btChipCaliDynPowerExp.getCurrentTemp())
                .setParam(btCaliDynPowerErr_stream, "POWER", btChipCaliDynPowerExp.getPower())
                .setParam(btCaliDynPowerErr_stream, "VDETVALUE", btChipCaliDynPowerExp.getVdetValue())
                .setParam(btCaliDynPowerErr_stream, "VDETTARGET", btChipCaliDynPowerExp.getVdetTarget());
        NcDftChrLogPackingManager.dynamicPackingForNcDft(btCaliDynPowerErr_stream);
        IMonitorEx.sendEvent(btCaliDynPowerErr_stream);
        IMonitorEx.closeEventStream(btCaliDynPowerErr_stream);

    }

    /*
     * 蓝牙芯片动态直流校准异常
     * */
    private void setBtCaliDynDc(BtChipCaliDynDcExp btChipCaliDynDcExp) {

        if (!isMatchToUpload(CHR_BT_CHIP_CHR_BT_CALI_DYN_DC_ERROR)) {
            return;
        }

        IMonitorEx.EventStreamEx btCaliDynDcErr_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_BT_CALI_DYN_DC);
        // GAININFO, VGALEVEL, DELTA and OFFSET are copied as parsed. Like the other calibration
        // reports, this one has no nested streams.
        btCaliDynDcErr_stream.setParam(btCaliDynDcErr_stream, "GAININFO", btChipCaliDynDcExp.getGainInfo())
                .setParam(btCaliDynDcErr_stream, "VGALEVEL", btChipCaliDynDcExp.getVgaLevel())
                .setParam(btCaliDynDcErr_stream, "DELTA", btChipCaliDynDcExp.getDelta())
                .setParam(btCaliDynDcErr_stream, "OFFSET", btChipCaliDynDcExp.getOffset());
        NcDftChrLogPackingManager.dynamicPackingForNcDft(btCaliDynDcErr_stream);
        IMonitorEx.sendEvent(btCaliDynDcErr_stream);
        IMonitorEx.closeEventStream(btCaliDynDcErr_stream);

    }

    /*
     * BLE UHD 异常
     * */
    private void setBleUhdExcep(BtChipBleUhdExp btChipBleUhdExp) {

        // Only this report logs when its budget is used up; the other reports return silently.
        if (!isMatchToUpload(CHR_BT_CHIP_CHR_BLE_UHD_EXCEP)) {
            Log.d(TAG, "not match to upload msg to imonitor, just return! "
                    + "id = " + BT_CHIP_CHR_BLE_UHD_EXCEP);
            return;
        }

        IMonitorEx.EventStreamEx bleuhdexcep_stream = IMonitorEx.openEventStream(BT_CHIP_CHR_BLE_UHD_EXCEP);
        bleuhdexcep_stream.setParam(bleuhdexcep_stream, "ERRREASON", btChipBleUhdExp.getErrReason())
                .setParam(bleuhdexcep_stream, "STREAM", btChipBleUhdExp.getStream())
                .setParam(bleuhdexcep_stream, "CHANNEL", btChipBleUhdExp.getChannel())
                .setParam(bleuhdexcep_stream, "ACLM2SPHY", btChipBleUhdExp.getAclM2sPhy())
                .setParam(bleuhdexcep_stream, "ACLS2MPHY", btChipBleUhdExp.getAclS2mPhy())
                .setParam(bleuhdexcep_stream, "ICOM2SPHY", btChipBleUhdExp.getIcoM2sPhy())
                .setParam(bleuhdexcep_stream, "ICOS2MPHY", btChipBleUhdExp.getIcoS2mPhy())
                .setParam(bleuhdexcep_stream, "ACLRSSI", btChipBleUhdExp.getAclRssi())
                .setParam(bleuhdexcep_stream, "ICORSSI", btChipBleUhdExp.getIcoRssi())
                .setParam(bleuhdexcep_stream, "ACLPWRLEVEL", btChipBleUhdExp.getAclPwrLevel())
                .setParam(bleuhdexcep_stream, "ICOPWRLEVEL", btChipBleUhdExp.getIcoPwrLevel())
                .setParam(bleuhdexcep_stream, "ACLPER", btChipBleUhdExp.getAclPer())
                .setParam(bleuhdexcep_stream, "ICOPER", btChipBleUhdExp.getIcoPer())
                .setParam(bleuhdexcep_stream, "ICOACKRATE", btChipBleUhdExp.getIcoAckRate());

        // FREQMAP bytes are appended one by one, in order, after the scalar fields, so the list
        // length follows whatever array the parsed object returns.
        byte[] freqMap_values = btChipBleUhdExp.getFreqMap();
        for (byte freqMap_value : freqMap_values) {
            bleuhdexcep_stream.fillArrayParam(bleuhdexcep_stream, "FREQMAP", freqMap_value);
        }
        NcDftChrLogPackingManager.dynamicPackingForNcDft(bleuhdexcep_stream);
        IMonitorEx.sendEvent(bleuhdexcep_stream);
        IMonitorEx.closeEventStream(bleuhdexcep_stream);

    }

    /**
     * Decides whether one more report for key may be sent and, if it may, charges it to the key's
     * budget. A new key is allowed and starts at 1. For a known key, if more than a day of elapsed
     * realtime has passed since its last allowed upload, the count restarts; otherwise the limit
     * is 5, or 30 on beta builds. Because lastUploadTime moves on every allowed upload, the window
     * slides: with uploads at hours 0 to 4, a sixth at hour 5 is refused, and the next is allowed
     * only after hour 28.
     */
    private boolean isMatchToUpload(String key) {
        if (key == null) {
            return false;
        }

        boolean ret = true;
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, but it
        // restarts at boot, as does this in-memory map.
        long currentTime = SystemClock.elapsedRealtime();
        if (mTriggerLimitMap.containsKey(key)) {
            TriggerLimit value = mTriggerLimitMap.get(key);
            if (value != null) {
                // Setting the count to 0 here and incrementing it below leaves it at 1 when a new
                // window opens, the same as for a fresh key.
                if (currentTime - value.lastUploadTime > UPLOAD_LIMIT_INTERVAL) {
                    value.triggerNum = 0;
                    ret = true;
                } else if (!BtChrUtils.isBeta()) {
                    if (value.triggerNum < MAX_NUM_TRIGGER_COMM) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                } else {
                    if (value.triggerNum < MAX_NUM_TRIGGER_BETA) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }
                // Only allowed uploads move the timestamp; refused attempts leave the window where
                // it was.
                if (ret) {
                    value.triggerNum++;
                    value.lastUploadTime = currentTime;
                }

            }
        } else {
            TriggerLimit value = new TriggerLimit();
            value.triggerNum = 1;
            value.lastUploadTime = currentTime;
            mTriggerLimitMap.put(key, value);
        }
        return ret;
    }

    /**
     * A2DP codes are tested first, and a code in neither range is ignored. After an A2DP code,
     * mLastA2dpPowerState takes the new state last, so updateA2dpHighPowerInfo can still compare
     * the new and previous states to detect the end of an episode.
     */
    private void processHighPwrErrorCode(int errorCode) {
        if (isA2dpErrorCode(errorCode)) {
            parseA2dpErrorCode(errorCode);
            updateHighPowerState(mA2dpDeviceAddr);
            updateA2dpHighPowerInfo();
            mLastA2dpPowerState = mHighPwrState;
        } else if (isHfpErrorCode(errorCode)) {
            parseHfpErrorCode(errorCode);
            updateHighPowerState(mHfpDeviceAddr);
            updateHfpHighPowerInfo();
        }
    }

    /**
     * Bit 0 set means high power. Each high report adds one to the episode count, but the start
     * time is stamped only on a change from not-high. A not-high report stamps the stop time only
     * on a change from high. For example, reports 6000001, 6000001, 6000000 give a count of 2, a
     * start at the first report and a stop at the third.
     */
    private void parseA2dpErrorCode(int errorCode) {
        if ((errorCode & 0x00000001) == HIGH_POWER_STATE) {
            mHighPwrState = STATE_HIGH_POWER;
            mA2dpHighPwrCnt += 1;
            if (mLastA2dpPowerState == NOT_HIGH_POWER_STATE) {
                mA2dpHighPwrStartTime = SystemClock.elapsedRealtime();
            }
        } else {
            mHighPwrState = NOT_HIGH_POWER_STATE;
            if (mLastA2dpPowerState == HIGH_POWER_STATE) {
                mA2dpHighPwrStopTime = SystemClock.elapsedRealtime();
            }
        }
    }

    private void parseHfpErrorCode(int errorCode) {
        // Example: 110312800 gives state (110312800 / 10000000) % 10 = 1, count (110312800 /
        // 100000) % 100 = 3, and duration 12800 * 5 / 8 = 8000. Integer division truncates, so a
        // raw duration of 1 becomes 0.
        mHighPwrState = (errorCode / HFP_HP_STATE_BASE) % HFP_HP_STATE_REMAIN;
        mHfpHighPwrCnt = (errorCode / HFP_HP_CNT_BASE) % HFP_HP_CNT_REMAIN;
        mHfpHighPwrDuration = (errorCode % HFP_HP_DURATION_BASE) * 5 / 8;
    }

    /**
     * Pushes the current state to NcBtDftManager and to the per-device record. The address may be
     * null; updateChipStateInfo ignores it, but setHPState still receives it.
     */
    private void updateHighPowerState(String deviceAddr) {
        NcBtDftManager.getInstance().setHPState(deviceAddr, mHighPwrState);
        updateChipStateInfo(deviceAddr, mHighPwrState);
        Log.e(TAG, "updateHighPowerState:mHighPwrState," + mHighPwrState);
    }

    private void updateA2dpHighPowerInfo() {
        // a2dp 高功率结束时记录次数和持续时间
        if ((mHighPwrState == NOT_HIGH_POWER_STATE) && (mLastA2dpPowerState == HIGH_POWER_STATE)) {
            // The duration is in whole seconds, truncated, so a 1999 ms episode counts as 1 s.
            // Anything under 1 s returns early and leaves the count in place, so that count
            // carries into the next episode.
            mA2dpHighPwrDuration = (mA2dpHighPwrStopTime - mA2dpHighPwrStartTime) / 1000;
            if (mA2dpHighPwrDuration <= 0) {
                return;
            }
            // The first argument true marks the A2DP path; the HFP path passes false.
            BtChrStatManager.getInstance()
                    .updateHighPowerCount(true, mA2dpHighPwrCnt, (int)mA2dpHighPwrDuration);
            mA2dpHighPwrCnt = 0;
            mA2dpHighPwrDuration = 0;
        }
    }

    /**
     * Unlike the A2DP path, HFP counts are reported on every HFP code, whatever its state, since
     * the count and duration come already decoded from the code itself.
     */
    private void updateHfpHighPowerInfo() {
        BtChrStatManager.getInstance()
                .updateHighPowerCount(false, mHfpHighPwrCnt, (int)mHfpHighPwrDuration);
        mHfpHighPwrCnt = 0;
        mHfpHighPwrDuration = 0;
    }

    /**
     * 音乐播放的开始与停止
     *
     * @param macAddr macAddr of the blue tooth device
     * @param state : 1 A2dp Play, 2 A2dp Not Play, 3 HfpAudio Connected, 4 HfpAudio DisConnected
     */
    public void setA2dpHfpState(String macAddr, int state) {
        // PLAYING restarts the A2DP start mark unconditionally, even outside high power.
        // NOT_PLAYING stamps the stop mark only when the shared mHighPwrState is high, which an
        // HFP code may have set. Every valid state replaces the matching stored address with
        // macAddr.
        switch (state) {
            case STATE_CHANGED_A2DP_PLAYING:
                mA2dpHighPwrStartTime = SystemClock.elapsedRealtime();
                mA2dpDeviceAddr = macAddr;
                break;
            case STATE_CHANGED_A2DP_NOT_PLAYING:
                if (mHighPwrState == HIGH_POWER_STATE) {
                    mA2dpHighPwrStopTime = SystemClock.elapsedRealtime();
                }
                mA2dpDeviceAddr = macAddr;
                break;
            case STATE_CHANGED_HFP_AUDIO_CONNECTED:
            case STATE_CHANGED_HFP_AUDIO_DISCONNECTED:
                mHfpDeviceAddr = macAddr;
                break;
            default:
                Log.e(TAG, "setA2dpHfpState:state error");
                break;
        }
    }

    /**
     * The get-or-create step runs under the BtChrManager class lock, so concurrent callers for one
     * address share a single record; the field writes after it happen outside the lock. Each high
     * report stores the current wall-clock time in seconds as a start mark in the duration field,
     * and any other state clears that field to 0.
     */
    private void updateChipStateInfo(String deviceAddress, int hightPower) {
        Log.d(TAG, "updateChipStateInfo hpState " + hightPower);
        BtChrChipStateInfo stateInfo;
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }
        synchronized (BtChrManager.class) {
            stateInfo = mChipStateInfos.get(deviceAddress);
            if (stateInfo == null) {
                stateInfo = new BtChrChipStateInfo();
                mChipStateInfos.put(deviceAddress, stateInfo);
            }
        }

        long time = 0;
        if (hightPower == STATE_HIGH_POWER) {
            time = BtChrUtils.millsToSec(System.currentTimeMillis());
        }
        stateInfo.setHightPowerState(hightPower);
        stateInfo.setHightPowerDura((int) time);
    }

    /**
     * funtion getChipStateInfo
     *
     * @param deviceAddress 设备地址
     */
    public BtChrChipStateInfo getChipStateInfo(String deviceAddress) {
        // An empty address or an unknown device yields a fresh default record, never null.
        if (TextUtils.isEmpty(deviceAddress)) {
            return new BtChrChipStateInfo();
        }
        BtChrChipStateInfo copyInfo;
        synchronized (BtChrManager.class) {
            copyInfo = mChipStateInfos.get(deviceAddress);
        }
        if (copyInfo == null) {
            return new BtChrChipStateInfo();
        }
        // The stored field is the start mark written by updateChipStateInfo, so the returned
        // duration is now minus that mark: a stored 1000 with now at 1060 gives 60 seconds.
        // Outside high power the duration is 0.
        int hightPowerTime = copyInfo.getHightPowerDura();
        long time = 0;
        if (copyInfo.getHightPowerState() == STATE_HIGH_POWER) {
            time = BtChrUtils.millsToSec(System.currentTimeMillis()) - hightPowerTime;
        }
        // A new object is returned, so callers cannot change the stored record; only the state,
        // the computed duration and the chip type are copied.
        BtChrChipStateInfo retInfo = new BtChrChipStateInfo();
        retInfo.setHightPowerState(copyInfo.getHightPowerState());
        retInfo.setHightPowerDura((int)time);
        retInfo.setChipStype(copyInfo.getChipStype());
        Log.d(TAG, "getChipStateInfo duration:" + time);
        return retInfo;
    }

    /**
     * 当前是否处于高功率状态
     *
     * @return 是否高功率
     */
    public boolean isHighPower() {
        // True if any device ever recorded is currently in high power. Records are never removed
        // in this class, so a device keeps its last state until a new code updates it.
        boolean isHighPower = false;
        synchronized (BtChrManager.class) {
            isHighPower = mChipStateInfos.values().stream()
                    .anyMatch(stateInfo -> stateInfo.getHightPowerState() == STATE_HIGH_POWER);
        }
        return isHighPower;
    }

    /**
     * isA2dpErrorCode
     *
     * @param errorCode 错误码
     * @return ret
     */
    private static boolean isA2dpErrorCode(int errorCode) {
        // Inclusive range test, so both 6000000 and 6001001 pass.
        if ((errorCode >= A2DP_HP_ERROR_CODE_MIN) && (errorCode <= A2DP_HP_ERROR_CODE_MAX)) {
            return true;
        }
        return false;
    }

    /**
     * isHfpErrorCode
     *
     * @param errorCode 错误码
     * @return ret
     */
    private static boolean isHfpErrorCode(int errorCode) {
        // Inclusive range test; negative codes fail both this test and the A2DP one, so
        // processHighPwrErrorCode drops them.
        if ((errorCode >= HFP_HP_ERROR_CODE_MIN) && (errorCode <= HFP_HP_ERROR_CODE_MAX)) {
            return true;
        }
        return false;
    }
}
