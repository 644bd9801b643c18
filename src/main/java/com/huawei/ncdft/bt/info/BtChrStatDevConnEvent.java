/*
 * Collects per-device Bluetooth connection statistics for one reporting period, for ACL links,
 * A2DP, HFP, SCO audio, bonding and A2DP start delay, and carries them across processes as a
 * Parcelable. Data arrives in three ways: parse() reads keyed bundles, the onBondStateChanged and
 * onAudioStateChanged callbacks receive platform state changes, and public update* methods are
 * given durations measured by their callers. Paired start/end events share in-progress timestamps,
 * so each end event is only counted when its matching start was seen first. After a report is
 * sent, finishUpload() clears the period; isReport() decides whether anything is worth sending.
 */
package com.huawei.ncdft.bt.info;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrHfpVoiceExpManager;
import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrStatManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;
import com.huawei.ncdft.bt.utils.BtChrUtils;
import com.huawei.ncdft.util.NcLog;

import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every counter and list below covers one reporting period and is cleared by finishUpload, except
 * the in-progress start timestamps and the auto-pair flag.
 */
public class BtChrStatDevConnEvent extends BtChrBaseStatEvent {
    private static final String TAG = "BtDft_BtChrStatDevConnEvent";

    private static final String DISCONN_TIME = "DisconnTime";
    private static final String DISCONN_CONITITOR = "DisconnConInitiator";
    private static final String CONN_TIME = "ConnTime";
    private static final String CONN_CONITITOR = "ConnConInitiator";
    /**
     * mScoTime holds both SCO sources in one array: slots 0 and 1 belong to the stack-reported
     * intervals, and slots 2 to 4 to the intervals measured here from headset audio callbacks.
     */
    private static final int LEN_STACK_SCO = 2;
    private static final int LEN_HIVIEW_SCO = 3;

    /**
     * ACL connect-to-disconnect thresholds in milliseconds; updateAclConnCount compares with
     * strict greater-than, so a value of exactly 30000 still falls in the lowest bucket.
     */
    private static final int TIME_ACL_CONN1_LIMIT = 30000; // 对应接口文档连接0-30s;
    private static final int TIME_ACL_CONN2_LIMIT = 60000; // 对应接口文档连接30-1m;
    private static final int TIME_ACL_CONN3_LIMIT = 5 * 60000; // 对应接口文档连接1m-5m;、连接5m以上变为TIME_ACL_CONN3_LIMIT以上
    /**
     * Longest gap allowed between a disconnect and the next connect for the pair to be kept as a
     * quick reconnect in mAclDisconnToConnInfo.
     */
    private static final int TIME_ACL_DISCONN_CONN_INTERVAL = 5000;
    private static final int TIME_A2DP_CONN_LIMIT1 = 3000; // 对应接口文档连接0-3s;
    private static final int TIME_A2DP_CONN_LIMIT2 = 3 * 10000; // 对应接口文档连接3-30s;
    /**
     * Shared by A2DP and HFP in updateA2dpHfpConnSucTime; both profiles split their connect times
     * at this same 10000 ms boundary.
     */
    private static final int TIME_A2DP_CONNSUCC_LIMIT = 10000; // 周期内成功连接次数在此范围内算接口文档连接成功0-10s
    /**
     * Shared 30000 ms boundary used by updateConnCount, updateA2dpHfpReconnTime and
     * updateA2dpHfpConnCount, always compared with <=.
     */
    private static final int TIME_CONN_LIMIT = 3 * 10000; // 连接时长界限30s

    /**
     * createFromParcel hands the parcel to the private constructor, which must read fields in
     * exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BtChrStatDevConnEvent> CREATOR = new Parcelable.Creator<BtChrStatDevConnEvent>() {
        @Override
        public BtChrStatDevConnEvent createFromParcel(Parcel in) {
            return new BtChrStatDevConnEvent(in);
        }

        @Override
        public BtChrStatDevConnEvent[] newArray(int size) {
            return new BtChrStatDevConnEvent[size];
        }
    };
    /**
     * 链路综合质量：每个BT周期内acl总连接时间
     */
    private int mConnDura = 0;

    /**
     * 链路综合质量：每个BT周期内多终端的acl总连接时间
     */
    private int mMutiConnDura = 0;

    /**
     * 链路综合质量：每个BT周期内acl链路的连接时长0-30s的连接次数
     */
    private int mConnDura1Cnt = 0;

    /**
     * 链路综合质量：每个BT周期内acl链路的连接时长30s以上的连接次数
     */
    private int mConnDura2Cnt = 0;

    /**
     * 链路综合质量：每个BT周期内acl链路的断开时长0-30s的断开次数
     */
    private int mDisconnDura1Cnt = 0;

    /**
     * 链路综合质量：每个BT周期内acl链路的连接时长30s-1m次数
     */
    private int mConnToDisConnDura1Cnt = 0;

    /**
     * 链路综合质量：每个BT周期内acl链路的连接时长1m-5m次数
     */
    private int mConnToDisConnDura2Cnt = 0;

    /**
     * 链路综合质量：每个BT周期内acl链路的连接时长大于5m次数
     */
    private int mConnToDisConnDura3Cnt = 0;

    /**
     * 链路综合质量：每个BT周期内remote 请求ACL的总次数
     */
    private int mRemoteDevConnCnt = 0;

    /**
     * acl的频繁重连：每个BT周期内acl断开到重连的连接时长在5s内的次数;
     */
    private int mAclReConnDuraCnt = 0;

    /**
     * 总共最多10条记录
     */
    private String mAclDisconnToConnInfo;

    /**
     * 多终端：
     */
    private int mMutiDisconnToConnCnt = 0;

    /**
     * A2DP连接到断开时长0-3s、断开发起方为1的断开次数
     */
    private int mA2dpDisconnDura1Cnt = 0;

    /**
     * A2DP连接到断开时长0-3s、断开发起方为2的断开次数
     */
    private int mA2dpDisconnDura2Cnt = 0;

    /**
     * Initiator codes (1 or 2) of A2DP disconnects that came within 3000 ms of connecting,
     * appended by updateA2dpConnCount with a size argument of 10; null until the first such
     * disconnect.
     */
    private int[] mA2dpDisconnL3Initiator;

    /**
     * A2DP成功连接次数：
     */
    private int mA2dpSigConnSuccCnt = 0;

    /**
     * A2DP连接10s以内次数：
     */
    private int mA2dpConnDura1Cnt = 0;

    /**
     * A2DP连接10s以上次数：
     */
    private int mA2dpConnDura2Cnt = 0;

    /**
     * A2DP从连接到断开连接时间3-30s次数：
     */
    private int mA2dpConnToDisconnDuraCnt = 0;

    /**
     * A2DP A2DP连接时长在30s以下，且断开到重连间隔在5秒内的次数
     */
    private int mA2dpReConnedDura1Cnt = 0;

    /**
     * A2DP对端连接A2DP同时连接HFP次数：
     */
    private int mA2dpHfpConnedCnt = 0;

    /**
     * A2DP连接发起方是Remote 的次数：
     */
    private int mA2dpConnByRemoteCnt = 0;

    /**
     * HFP：连接总次数
     */
    private int mHfpConnTotalCnt = 0;

    /**
     * HFP：成功连接次数
     */
    private int mHfpConnSuccCnt = 0;

    /**
     * HFP：连接失败次数
     */
    private int mHfpConnFailCnt = 0;

    /**
     * HFP：对端请求连接的总次数
     */
    private int mHfpConnRemoteTotalCnt = 0;

    /**
     * HFP：对端请求连接成功次数
     */
    private int mHfpConnRemoteSuccCnt = 0;

    /**
     * HFP：对端请求连接失败次数
     */
    private int mHfpConnRemoteFailCnt = 0;

    /**
     * HFP：HFP成功连接次数
     */
    private int mHfpSigConnSuccCnt = 0;

    /**
     * HFP：HFP连接10s以内次数：
     */
    private int mHfpConnDura1Cnt = 0;

    /**
     * HFP：HFP连接10s以上次数：
     */
    private int mHfpConnDura2Cnt = 0;

    /**
     * HFP：HFP连接时长在30s以下，断开
     */
    private int mHfpConnToDisconnDuraCnt = 0;

    /**
     * HFP：HFP连接时长在30s以下，断开到重连间隔在5秒内的次数
     */
    private int mHfpReConnedDura1Cnt = 0;

    /**
     * HFP：HFP连接时长大于30s以上，断开到重连间隔在5秒内的次数
     */
    private int mHfpReConnedDura2Cnt = 0;

    /**
     * 开始配对时间
     */
    private long mBondingTime;

    private int[] mPreBondTime;

    /**
     * 免配对时，将每次配对耗时存放进数组
     */
    private int[] mBondTime;

    /**
     * profile连接情况,连接状态改变时记录(连接时间都记录）
     */
    private int[] mConnectTime;

    /**
     * SCO打通时间：其中0，1是协议栈的数据，2，3，4是F喵加上的
     */
    private int[] mScoTime = new int[LEN_HIVIEW_SCO + LEN_STACK_SCO];

    /**
     * F喵层，SCO打通状态开始时间
     */
    private long mScoStartTime;

    /**
     * 协议栈，SCO打通状态开始时间
     */
    private int mStackScoStartTime;

    /**
     * HFP 编码方式(主HFP，协议栈暂无)
     */
    private int[] mHfpCodec;

    /**
     * A2dp开始播放时间
     */
    private int mA2dpStartTime;

    /**
     * A2dp开启到播放状态时长
     */
    private int[] mStartTime;

    /**
     * A2dp播放编码方式
     */
    private int[] mStartCodec;

    /**
     * 是否免配对
     */
    private boolean mIsAutoPair;

    /**
     * Read only through isHwDevice, which maps it to the report codes 1 and 2.
     */
    private boolean mIsHwDevice;

    /**
     * Mirror of writeToParcel: any field added, removed or reordered there must change here in the
     * same position, or every later value is read into the wrong field. Start timestamps,
     * mBondingTime and the boolean flags are not in the parcel, so a rebuilt copy starts with no
     * pairing, SCO or A2DP start in progress.
     */
    private BtChrStatDevConnEvent (Parcel in) {
        super.read(in);
        mConnDura = in.readInt();
        mMutiConnDura = in.readInt();
        mConnDura1Cnt = in.readInt();
        mConnDura2Cnt = in.readInt();
        mDisconnDura1Cnt = in.readInt();
        mConnToDisConnDura1Cnt = in.readInt();
        mConnToDisConnDura2Cnt = in.readInt();
        mConnToDisConnDura3Cnt = in.readInt();
        mRemoteDevConnCnt = in.readInt();
        mAclReConnDuraCnt = in.readInt();
        mAclDisconnToConnInfo = in.readString();
        mMutiDisconnToConnCnt = in.readInt();
        mA2dpDisconnDura1Cnt = in.readInt();
        mA2dpDisconnDura2Cnt = in.readInt();
        mA2dpDisconnL3Initiator = in.createIntArray();
        mA2dpSigConnSuccCnt = in.readInt();
        mA2dpConnDura1Cnt = in.readInt();
        mA2dpConnDura2Cnt = in.readInt();
        mA2dpConnToDisconnDuraCnt = in.readInt();
        mA2dpReConnedDura1Cnt = in.readInt();
        mA2dpHfpConnedCnt = in.readInt();
        mA2dpConnByRemoteCnt = in.readInt();
        mHfpConnTotalCnt = in.readInt();
        mHfpConnSuccCnt = in.readInt();
        mHfpConnFailCnt = in.readInt();
        mHfpConnRemoteTotalCnt = in.readInt();
        mHfpConnRemoteSuccCnt = in.readInt();
        mHfpConnRemoteFailCnt = in.readInt();
        mHfpSigConnSuccCnt = in.readInt();
        mHfpConnDura1Cnt = in.readInt();
        mHfpConnDura2Cnt = in.readInt();
        mHfpConnToDisconnDuraCnt = in.readInt();
        mHfpReConnedDura1Cnt = in.readInt();
        mHfpReConnedDura2Cnt = in.readInt();
        mPreBondTime = in.createIntArray();
        mBondTime = in.createIntArray();
        mConnectTime = in.createIntArray();
        mScoTime = in.createIntArray();
        mHfpCodec = in.createIntArray();
        mStartTime = in.createIntArray();
        mStartCodec = in.createIntArray();
    }

    /**
     * Only the device address is set; counters start at zero and list fields start null until
     * their first sample.
     */
    public BtChrStatDevConnEvent (String btMacAddress) {
        setBtMacAddress(btMacAddress);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class state goes first, matching super.read in the parcel constructor.
        super.write(dest, flags);
        dest.writeInt(mConnDura);
        dest.writeInt(mMutiConnDura);
        dest.writeInt(mConnDura1Cnt);
        dest.writeInt(mConnDura2Cnt);
        dest.writeInt(mDisconnDura1Cnt);
        dest.writeInt(mConnToDisConnDura1Cnt);
        dest.writeInt(mConnToDisConnDura2Cnt);
        dest.writeInt(mConnToDisConnDura3Cnt);
        dest.writeInt(mRemoteDevConnCnt);
        dest.writeInt(mAclReConnDuraCnt);
        dest.writeString(mAclDisconnToConnInfo);
        dest.writeInt(mMutiDisconnToConnCnt);
        dest.writeInt(mA2dpDisconnDura1Cnt);
        dest.writeInt(mA2dpDisconnDura2Cnt);
        dest.writeIntArray(mA2dpDisconnL3Initiator);
        dest.writeInt(mA2dpSigConnSuccCnt);
        dest.writeInt(mA2dpConnDura1Cnt);
        dest.writeInt(mA2dpConnDura2Cnt);
        dest.writeInt(mA2dpConnToDisconnDuraCnt);
        dest.writeInt(mA2dpReConnedDura1Cnt);
        dest.writeInt(mA2dpHfpConnedCnt);
        dest.writeInt(mA2dpConnByRemoteCnt);
        dest.writeInt(mHfpConnTotalCnt);
        dest.writeInt(mHfpConnSuccCnt);
        dest.writeInt(mHfpConnFailCnt);
        dest.writeInt(mHfpConnRemoteTotalCnt);
        dest.writeInt(mHfpConnRemoteSuccCnt);
        dest.writeInt(mHfpConnRemoteFailCnt);
        dest.writeInt(mHfpSigConnSuccCnt);
        dest.writeInt(mHfpConnDura1Cnt);
        dest.writeInt(mHfpConnDura2Cnt);
        dest.writeInt(mHfpConnToDisconnDuraCnt);
        dest.writeInt(mHfpReConnedDura1Cnt);
        dest.writeInt(mHfpReConnedDura2Cnt);
        dest.writeIntArray(mPreBondTime);
        dest.writeIntArray(mBondTime);
        dest.writeIntArray(mConnectTime);
        dest.writeIntArray(mScoTime);
        dest.writeIntArray(mHfpCodec);
        dest.writeIntArray(mStartTime);
        dest.writeIntArray(mStartCodec);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parse(Bundle data, String mac) {
        if (data == null) {
            Log.e(TAG, "parse stat device connect bundle null");
            return;
        }
        super.parse(data, mac);
        Set<String> keySet = data.keySet();
        for (String key : keySet) {
            AnalysisTable.StatEventKey eventKey = AnalysisTable.StatEventKey.getEnumKey(key);
            switch (eventKey) {
                case SN15_DISCONN_CONINITIATOR:
                    // A disconnect stamps the current wall-clock time, which feeds two things: the
                    // ACL disconnect/reconnect history, and the A2DP connect-to-disconnect
                    // classification, which uses the raw millisecond value.
                    int disconnType = data.getInt(key);
                    long disconnTime = System.currentTimeMillis();
                    updateAclConnInfo(true, String.valueOf(BtChrUtils.millsToSec(disconnTime)), disconnType);
                    updateA2dpConnCount(disconnType, disconnTime);
                    break;
                case SN17_CONN_CONINITIATOR:
                    // Initiator value 2 is counted as a remote-requested ACL connection, and every
                    // connect, whatever its initiator, may close the open disconnect record.
                    if (data.getInt(key) == 2) {
                        mRemoteDevConnCnt++;
                    }
                    updateAclConnInfo(false, String.valueOf(BtChrUtils.millsToSec(System.currentTimeMillis())), data.getInt(key));
                    break;
                case SN49_SCO_VIRTUALSTART:
                    // Overwrites the same start stamp that onAudioStateChanged sets on
                    // STATE_AUDIO_CONNECTING, so whichever arrives last is the one the next
                    // STATE_AUDIO_CONNECTED measures from.
                    mScoStartTime = data.getLong(key, -1);
                    break;
                case SN58_SCO_END:
                case SN57_SCO_START:
                    updateStackScoStartTime(eventKey, data.getInt(key, -1));
                    break;
                case SN42_A2DP_START:
                case SN43_A2DP_END:
                    updateA2dpStartDelayTime(eventKey, data.getInt(key, -1));
                    break;
                case SN48_IS_AUTOPAIR:
                    // Must arrive before BOND_BONDED for that bonding's duration to be stored,
                    // because onBondStateChanged reads this flag at that moment.
                    mIsAutoPair = data.getBoolean(key);
                    break;
                default:

            }
        }
    }

    /**
     * Measures how long bonding takes: BONDING stamps the start, and BONDED stores now minus that
     * stamp, but only for auto-pair bondings with a nonzero start stamp. For example, BONDING at t
     * and BONDED at t+2500 stores 2500. BOND_NONE clears the stamp so a failed attempt leaves
     * nothing to measure. The stamp is not cleared on BONDED.
     */
    public void onBondStateChanged(int bondState) {
        long now = System.currentTimeMillis();

        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                mBondingTime = 0;
                break;
            case BluetoothDevice.BOND_BONDING:
                mBondingTime = now;
                break;
            case BluetoothDevice.BOND_BONDED:
                if (mBondingTime > 0) {
                    if (mIsAutoPair) {
                        // saveIntArrayData returns the array to keep, so the field is reassigned
                        // rather than changed in place; 5 is passed as the size argument.
                        mBondTime = BtChrUtils.saveIntArrayData(mBondTime, (int) (now - mBondingTime), 5);
                    }
                }
                NcLog.D(TAG, "onBondStateChanged FreePair: " + mIsAutoPair + " time: "
                        + Arrays.toString(mBondTime));
                break;
            default:
        }
    }

    /**
     * Measures how long SCO audio takes to connect, from STATE_AUDIO_CONNECTING to
     * STATE_AUDIO_CONNECTED. A CONNECTED with no recorded start (stamp 0, for example after
     * DISCONNECTED) is logged and skipped. Example: CONNECTING at 10000 and CONNECTED at 10450
     * gives scoTime 450, which is stored in slots 2 to 4 of mScoTime and also passed to the
     * voice-experience manager.
     */
    public void onAudioStateChanged(int audioState) {
        long currentMills = System.currentTimeMillis();
        switch (audioState) {
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                mScoStartTime = 0L;
                break;
            case BluetoothHeadset.STATE_AUDIO_CONNECTING:
                mScoStartTime = currentMills;
                break;
            case BluetoothHeadset.STATE_AUDIO_CONNECTED:
                if (mScoStartTime == 0) {
                    NcLog.E(TAG, "onAudioStateChanged no connecting");
                    break;
                }
                int scoTime = (int) (currentMills - mScoStartTime);
                // 上层记录的SCO时间存放在下标2开始的3个位置
                int[] hiviewValues = Arrays.copyOfRange(mScoTime, LEN_STACK_SCO, mScoTime.length);
                int[] newHiviewValues = BtChrUtils.saveIntArrayData(hiviewValues, scoTime, LEN_HIVIEW_SCO);
                // Copies exactly LEN_HIVIEW_SCO values back, so the array returned by
                // saveIntArrayData must hold at least three elements or arraycopy throws.
                System.arraycopy(newHiviewValues, 0, mScoTime, LEN_STACK_SCO, LEN_HIVIEW_SCO);
                BtChrHfpVoiceExpManager.getInstance().checkBuildSlowExp(getBtMacAddress(), scoTime);
                break;
            default:
        }
    }

    /**
     * Pairs stack SCO start and end values. The value from SN57 is kept as the start, and SN58
     * stores end minus start in slots 0 and 1 of mScoTime. Example: start 120, end 470 gives 350.
     * The start is reset to 0 after every end, so a repeated end, or an end with no start, is
     * ignored because of the > 0 check.
     */
    private void updateStackScoStartTime(AnalysisTable.StatEventKey eventKey, int timeDiff) {
        if (eventKey == AnalysisTable.StatEventKey.SN57_SCO_START) {
            mStackScoStartTime = timeDiff;
        } else {
            if (mStackScoStartTime > 0) {
                int interval = timeDiff - mStackScoStartTime;
                // The array returned for the two stack slots is copied back in full, so it must
                // hold at least LEN_STACK_SCO elements.
                int[] oringinValues = Arrays.copyOfRange(mScoTime, 0, LEN_STACK_SCO);
                int[] newValues = BtChrUtils.saveIntArrayData(oringinValues, interval, LEN_STACK_SCO);
                System.arraycopy(newValues, 0, mScoTime, 0, LEN_STACK_SCO);
                NcLog.I(TAG, "updateStackScoStartTime: " + Arrays.toString(mScoTime));
            }
            mStackScoStartTime = 0;
        }
    }

    /**
     * Appends the codec of each A2DP playback start, passing 5 as the size argument.
     */
    public void updateA2dpPlayCodec(int codec) {
        mStartCodec = BtChrUtils.saveIntArrayData(mStartCodec, codec, 5);
    }

    /**
     * The long duration is narrowed to int before storing.
     */
    public void updateProfileConnTime(long connTime) {
        mConnectTime = BtChrUtils.saveIntArrayData(mConnectTime, (int) connTime, 5);
    }

    /**
     * Same start/end pairing as the stack SCO values: SN42 keeps the start, and SN43 appends end
     * minus start to mStartTime and then clears the start. Example: start 2000, end 2600 appends
     * 600. An end with no preceding start (value 0) is dropped.
     */
    private void updateA2dpStartDelayTime(AnalysisTable.StatEventKey eventKey, int timeDiff) {
        if (eventKey == AnalysisTable.StatEventKey.SN42_A2DP_START) {
            mA2dpStartTime = timeDiff;
        } else {
            if (mA2dpStartTime > 0) {
                int interval = timeDiff - mA2dpStartTime;
                mStartTime = BtChrUtils.saveIntArrayData(mStartTime, interval, 5);
                NcLog.D(TAG, "updateA2dpStartDelayTime: " + Arrays.toString(mStartTime));
            }
            mA2dpStartTime = 0;
        }
    }

    /**
     * Asks BtChrStatManager how long A2DP was connected before this disconnect, then buckets it:
     * up to 3000 ms, only initiators 1 and 2 are counted and their code is recorded; 3001 to 30000
     * ms only increments mA2dpConnToDisconnDuraCnt; anything longer is just logged. Example: 2500
     * ms with initiator 2 increments mA2dpDisconnDura2Cnt and appends 2.
     */
    private void updateA2dpConnCount(int disconnInitiator, long disconnTime) {
        long connDisTime = BtChrStatManager.getInstance().getA2dpConnDisTime(getBtMacAddress(), disconnTime);
        if (connDisTime <= TIME_A2DP_CONN_LIMIT1) { // [0,3]
            switch (disconnInitiator) {
                case 1:
                    mA2dpDisconnDura1Cnt++;
                    break;
                case 2:
                    mA2dpDisconnDura2Cnt++;
                    break;
                default:
                    // Any other initiator code leaves the method without touching the initiator
                    // list.
                    return;
            }
            mA2dpDisconnL3Initiator = BtChrUtils.saveIntArrayData(mA2dpDisconnL3Initiator, disconnInitiator, 10);
        } else if (connDisTime <= TIME_A2DP_CONN_LIMIT2) { // [3,30]
            mA2dpConnToDisconnDuraCnt++;
        } else {
            // > 30s
            Log.d(TAG, "updateA2dpConnCount a2dp conn->dis time more than 30s");
        }
    }

    /**
     * Keeps a JSON-array string of at most SIZE_ACL_CONNINFO disconnect records. Each disconnect
     * appends an entry holding a disconnect time and initiator. The next connect either completes
     * that entry with a connect time and initiator, if it came within
     * TIME_ACL_DISCONN_CONN_INTERVAL, or deletes it. Only the last entry is ever completed, so the
     * list keeps only disconnects that were quickly followed by a reconnect, plus possibly one
     * still-open trailing entry. JSON errors are logged and leave the stored string unchanged.
     */
    private void updateAclConnInfo(boolean isDiconn, String time, int initiator) {
        Log.d(TAG, "updateAclConnInfo isDiconn: " + isDiconn + " time: " + time);
        try {
            if (isDiconn) {
                JSONArray jArray = TextUtils.isEmpty(mAclDisconnToConnInfo) ? new JSONArray()
                        : new JSONArray(mAclDisconnToConnInfo);
                if (jArray.length() > 0) {
                    JSONObject lastObject = jArray.getJSONObject(jArray.length() - 1);
                    // 如果接连两次断开，舍弃上一次未重连的断开记录
                    if (lastObject.isNull(CONN_TIME)) {
                        // Two disconnects in a row replace the unmatched earlier entry, so at most
                        // one open entry exists, and it is always last.
                        jArray.remove(jArray.length() - 1);
                    }
                }
                JSONObject disConnObj = new JSONObject();
                disConnObj.put(DISCONN_TIME, BtChrUtils.formatTimeStamp(time));
                disConnObj.put(DISCONN_CONITITOR, initiator);
                jArray.put(disConnObj);
                // Only one entry is added per call, so removing the single oldest entry is enough
                // to keep the list at 10.
                if (jArray.length() > SIZE_ACL_CONNINFO) {
                    jArray.remove(0);
                }
                mAclDisconnToConnInfo = jArray.toString();
            } else {
                // A connect with no history, or with a last entry that lacks a disconnect time,
                // has nothing to pair with and changes nothing.
                if (TextUtils.isEmpty(mAclDisconnToConnInfo)) {
                    return;
                }
                JSONArray jArray = new JSONArray(mAclDisconnToConnInfo);
                JSONObject lastObject = jArray.length() > 0 ? jArray.getJSONObject(jArray.length() - 1) : null;
                if (lastObject == null || lastObject.isNull(DISCONN_TIME)) {
                    return;
                }
                String lastDisconnTime = lastObject.getString(DISCONN_TIME);
                // Both stamps pass through formatTimeStamp and parseDateStamp, so the difference
                // is taken in the same units for both. Example: a difference of 3000 is inside the
                // 0..5000 window and completes the entry, 6000 removes it, and a negative
                // difference (clock moved back) also removes it.
                long disconnSec = BtChrUtils.parseDateStamp(lastDisconnTime);
                String formatConnTime = BtChrUtils.formatTimeStamp(time);
                long connSec = BtChrUtils.parseDateStamp(formatConnTime);
                long duration = connSec - disconnSec;
                if (duration >= 0 && duration <= TIME_ACL_DISCONN_CONN_INTERVAL) {
                    lastObject.put(CONN_TIME, BtChrUtils.formatTimeStamp(time));
                    lastObject.put(CONN_CONITITOR, initiator);
                } else {
                    jArray.remove(jArray.length() - 1); // 时间间隔太长,删除该断开记录
                }
                mAclDisconnToConnInfo = jArray.toString();
                Log.d(TAG, "updateAclConnInfo dis->conn time: " + BtChrUtils.millsToSec(duration) + "s");
            }
        } catch (JSONException e) {
            Log.e(TAG, "updateAclConnInfo json exception");
        }
    }

    /**
     * Connections of up to 30000 ms count as short and longer ones as long; exactly 30000 counts
     * as short.
     */
    public void updateConnCount(long connTime) {
        if (connTime <= TIME_CONN_LIMIT) {
            mConnDura1Cnt++;
        } else {
            mConnDura2Cnt++;
        }
    }

    /**
     * Buckets a connect-to-disconnect time, checked from the largest threshold down. Example:
     * 45000 is not above 300000 or 60000 but is above 30000, so it increments
     * mConnToDisConnDura1Cnt; 30000 itself falls to mDisconnDura1Cnt.
     */
    public void updateAclConnCount(long connDisTime) {
        if (connDisTime > TIME_ACL_CONN3_LIMIT) {
            mConnToDisConnDura3Cnt++;
        } else if (connDisTime > TIME_ACL_CONN2_LIMIT) {
            mConnToDisConnDura2Cnt++;
        } else if (connDisTime > TIME_ACL_CONN1_LIMIT) {
            mConnToDisConnDura1Cnt++;
        } else {
            mDisconnDura1Cnt++;
        }
    }

    /**
     * A2DP and HFP use the same 10000 ms split; isA2dp only selects which pair of counters is
     * incremented.
     */
    public void updateA2dpHfpConnSucTime(boolean isA2dp, long connTime) {
        if (isA2dp) {
            if (connTime <= TIME_A2DP_CONNSUCC_LIMIT) { // 对应接口文档连接0-10s;
                mA2dpConnDura1Cnt++;
            } else {
                mA2dpConnDura2Cnt++;
            }
        } else {
            if (connTime <= TIME_A2DP_CONNSUCC_LIMIT) {
                mHfpConnDura1Cnt++;
            } else {
                mHfpConnDura2Cnt++;
            }
        }
    }

    /**
     * Only reconnects of up to 30000 ms are counted; longer ones are ignored for both profiles.
     */
    public void updateA2dpHfpReconnTime(boolean isA2dp, long time) {
        if (isA2dp) {
            if (time <= TIME_CONN_LIMIT) { // 对应接口文档30s以下;
                mA2dpReConnedDura1Cnt++;
            }
        } else {
            if (time <= TIME_CONN_LIMIT) {
                mHfpReConnedDura1Cnt++;
            }
        }
    }

    /**
     * Both branches update HFP counters: up to 30000 ms increments mHfpConnToDisconnDuraCnt, and
     * anything longer increments mHfpReConnedDura2Cnt.
     */
    public void updateA2dpHfpConnCount(long duration) {
        if (duration <= TIME_CONN_LIMIT) {
            mHfpConnToDisconnDuraCnt++;
        } else {
            mHfpReConnedDura2Cnt++;
        }
    }

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrIMonitorKey.EventId.EVENT_DEVICE_CONN_STAT;
    }

    /**
     * Starts a new reporting period once the current one has been uploaded. mScoTime is recreated
     * at full size rather than nulled because the SCO paths copy fixed index ranges out of it.
     * Bonding, SCO and A2DP start stamps and mIsAutoPair are kept, so a measurement already in
     * progress still completes in the new period.
     */
    public void finishUpload() {
        mConnDura = 0;
        mMutiConnDura = 0;
        mConnDura1Cnt = 0;
        mConnDura2Cnt = 0;
        mDisconnDura1Cnt = 0;
        mConnToDisConnDura1Cnt = 0;
        mConnToDisConnDura2Cnt = 0;
        mConnToDisConnDura3Cnt = 0;
        mRemoteDevConnCnt = 0;
        mAclReConnDuraCnt = 0;
        mAclDisconnToConnInfo = null;
        mMutiDisconnToConnCnt = 0;
        mA2dpDisconnDura1Cnt = 0;
        mA2dpDisconnDura2Cnt = 0;
        mA2dpDisconnL3Initiator = null;
        mA2dpSigConnSuccCnt = 0;
        mA2dpConnDura1Cnt = 0;
        mA2dpConnDura2Cnt = 0;
        mA2dpConnToDisconnDuraCnt = 0;
        mA2dpReConnedDura1Cnt = 0;
        mA2dpHfpConnedCnt = 0;
        mA2dpConnByRemoteCnt = 0;
        mHfpConnTotalCnt = 0;
        mHfpConnSuccCnt = 0;
        mHfpConnFailCnt = 0;
        mHfpConnRemoteTotalCnt = 0;
        mHfpConnRemoteSuccCnt = 0;
        mHfpConnRemoteFailCnt = 0;
        mHfpSigConnSuccCnt = 0;
        mHfpConnDura1Cnt = 0;
        mHfpConnDura2Cnt = 0;
        mHfpConnToDisconnDuraCnt = 0;
        mHfpReConnedDura1Cnt = 0;
        mHfpReConnedDura2Cnt = 0;
        mPreBondTime = null;
        mBondTime = null;
        mConnectTime = null;
        mScoTime = new int[LEN_HIVIEW_SCO + LEN_STACK_SCO];
        mHfpCodec = null;
        mStartTime = null;
        mStartCodec = null;
    }

    /**
     * Returns false only when every int counter is zero; the disconnect history string and the int
     * arrays are not checked, so samples held only there do not by themselves trigger a report.
     */
    public boolean isReport() {
        if (mConnDura == 0 && mMutiConnDura == 0 && mConnDura1Cnt == 0 && mConnDura2Cnt == 0 && mDisconnDura1Cnt == 0
                && mConnToDisConnDura1Cnt == 0 && mConnToDisConnDura2Cnt == 0 && mConnToDisConnDura3Cnt == 0
                && mRemoteDevConnCnt == 0 && mAclReConnDuraCnt == 0 && mMutiDisconnToConnCnt == 0
                && mA2dpDisconnDura1Cnt == 0 && mA2dpDisconnDura2Cnt == 0 && mA2dpSigConnSuccCnt == 0
                && mA2dpConnDura1Cnt == 0 && mA2dpConnDura2Cnt == 0 && mA2dpConnToDisconnDuraCnt == 0
                && mA2dpReConnedDura1Cnt == 0 && mA2dpHfpConnedCnt == 0 && mA2dpConnByRemoteCnt == 0
                && mHfpConnTotalCnt == 0 && mHfpConnSuccCnt == 0 && mHfpConnFailCnt == 0
                && mHfpConnRemoteTotalCnt == 0 && mHfpConnRemoteSuccCnt == 0 && mHfpConnRemoteFailCnt == 0
                && mHfpSigConnSuccCnt == 0 && mHfpConnDura1Cnt == 0 && mHfpConnDura2Cnt == 0
                && mHfpConnToDisconnDuraCnt == 0 && mHfpReConnedDura1Cnt == 0 && mHfpReConnedDura2Cnt == 0) {
            return false;
        }
        return true;
    }

    public int getConnDura() {
        return mConnDura;
    }

    public void setConnDura(int connDura) {
        mConnDura = connDura;
    }

    public int getMutiConnDura() {
        return mMutiConnDura;
    }

    public void setMutiConnDura(int mutiConnDura) {
        mMutiConnDura = mutiConnDura;
    }

    public int getConnDura1Cnt() {
        return mConnDura1Cnt;
    }

    public void setConnDura1Cnt(int connDura1Cnt) {
        mConnDura1Cnt = connDura1Cnt;
    }

    public int getConnDura2Cnt() {
        return mConnDura2Cnt;
    }

    public void setConnDura2Cnt(int connDura2Cnt) {
        mConnDura2Cnt = connDura2Cnt;
    }

    public int getDisconnDura1Cnt() {
        return mDisconnDura1Cnt;
    }

    public void setDisconnDura1Cnt(int disconnDura1Cnt) {
        mDisconnDura1Cnt = disconnDura1Cnt;
    }

    public int getConnToDisDura1Cnt() {
        return mConnToDisConnDura1Cnt;
    }

    public void setConnToDisConnDura1Cnt(int connDura1Cnt) {
        mConnToDisConnDura1Cnt = connDura1Cnt;
    }

    public int getConnToDisDura2Cnt() {
        return mConnToDisConnDura2Cnt;
    }

    public void setConnToDisConnDura2Cnt(int connDura2Cnt) {
        mConnToDisConnDura2Cnt = connDura2Cnt;
    }

    public int getConnToDisDura3Cnt() {
        return mConnToDisConnDura3Cnt;
    }

    public void setConnToDisConnDura3Cnt(int connDura3Cnt) {
        mConnToDisConnDura3Cnt = connDura3Cnt;
    }

    public int getRemoteDevConnCnt() {
        return mRemoteDevConnCnt;
    }

    public void setRemoteDevConnCnt(int remoteDevConnCnt) {
        mRemoteDevConnCnt = remoteDevConnCnt;
    }

    public int getAclReConnDuraCnt() {
        return mAclReConnDuraCnt;
    }

    public void setAclReConnDuraCnt(int aclReConnDuraCnt) {
        mAclReConnDuraCnt = aclReConnDuraCnt;
    }

    /**
     * Rebuilds the stored JSON history as BtChrStatAclConnInfo objects in stored order, oldest
     * first. Keys missing from an entry, such as the connect fields of a trailing open entry, are
     * left unset on that object. An empty string or malformed JSON yields an empty array instead
     * of null.
     */
    public BtChrStatAclConnInfo[] getAclDisconnToConnInfo() {
        if (TextUtils.isEmpty(mAclDisconnToConnInfo)) {
            return new BtChrStatAclConnInfo[0];
        }
        try {
            JSONArray jArray = new JSONArray(mAclDisconnToConnInfo);
            int size = jArray.length();
            BtChrStatAclConnInfo[] connInfoInfos = new BtChrStatAclConnInfo[size];
            for (int i = 0; i < size; i++) {
                connInfoInfos[i] = new BtChrStatAclConnInfo();
                JSONObject jobj = jArray.getJSONObject(i);
                if (!jobj.isNull(DISCONN_TIME)) {
                    connInfoInfos[i].setDisconnTime(jobj.getString(DISCONN_TIME));
                }

                if (!jobj.isNull(DISCONN_CONITITOR)) {
                    connInfoInfos[i].setDisconnConInitiator(jobj.getInt(DISCONN_CONITITOR));
                }

                if (!jobj.isNull(CONN_TIME)) {
                    connInfoInfos[i].setConnTime(jobj.getString(CONN_TIME));
                }
                if (!jobj.isNull(CONN_CONITITOR)) {
                    connInfoInfos[i].setConnConInitiator(jobj.getInt(CONN_CONITITOR));
                }
            }
            return connInfoInfos;
        } catch (JSONException e) {
            Log.e(TAG, "getAclDisconnToConnInfo() json error");
            return new BtChrStatAclConnInfo[0];
        }
    }

    public int getMutiDisToConnCnt() {
        return mMutiDisconnToConnCnt;
    }

    public void setMutiDisconnToConnCnt(int mutiDisconnToConnCnt) {
        mMutiDisconnToConnCnt = mutiDisconnToConnCnt;
    }

    public int getA2dpDisDura1Cnt() {
        return mA2dpDisconnDura1Cnt;
    }

    public void setA2dpDisconnDura1Cnt(int a2dpDisconnDura1Cnt) {
        mA2dpDisconnDura1Cnt = a2dpDisconnDura1Cnt;
    }

    public int getA2dpDisDura2Cnt() {
        return mA2dpDisconnDura2Cnt;
    }

    public void setA2dpDisconnDura2Cnt(int a2dpDisconnDura2Cnt) {
        mA2dpDisconnDura2Cnt = a2dpDisconnDura2Cnt;
    }

    public int[] getA2dpDisconnL3Initiator() {
        // Hands out a copy from BtChrUtils, and the setter stores a copy, so callers and this
        // event do not share the array.
        return BtChrUtils.copyIntArray(mA2dpDisconnL3Initiator);
    }

    public void setA2dpDisconnL3Initiator(int[] a2dpDisconnL3Initiator) {
        mA2dpDisconnL3Initiator = BtChrUtils.copyIntArray(a2dpDisconnL3Initiator);
    }

    public int getA2dpSigConnSuccCnt() {
        return mA2dpSigConnSuccCnt;
    }

    public void setA2dpSigConnSuccCnt(int a2dpSigConnSuccCnt) {
        mA2dpSigConnSuccCnt = a2dpSigConnSuccCnt;
    }

    public int getA2dpConnDura1Cnt() {
        return mA2dpConnDura1Cnt;
    }

    public void setA2dpConnDura1Cnt(int a2dpConnDura1Cnt) {
        mA2dpConnDura1Cnt = a2dpConnDura1Cnt;
    }

    public int getA2dpConnDura2Cnt() {
        return mA2dpConnDura2Cnt;
    }

    public void setA2dpConnDura2Cnt(int a2dpConnDura2Cnt) {
        mA2dpConnDura2Cnt = a2dpConnDura2Cnt;
    }

    public int getA2dpConDisDuraCnt() {
        return mA2dpConnToDisconnDuraCnt;
    }

    public void setA2dpConnToDisconnDuraCnt(int a2dpConnToDisDuraCnt) {
        mA2dpConnToDisconnDuraCnt = a2dpConnToDisDuraCnt;
    }

    public int getA2dpReConnDura1Cnt() {
        return mA2dpReConnedDura1Cnt;
    }

    public void setA2dpReConnedDura1Cnt(int a2dpReConnedDura1Cnt) {
        mA2dpReConnedDura1Cnt = a2dpReConnedDura1Cnt;
    }

    public int getA2dpHfpConnedCnt() {
        return mA2dpHfpConnedCnt;
    }

    public void setA2dpHfpConnedCnt(int a2dpHfpConnedCnt) {
        mA2dpHfpConnedCnt = a2dpHfpConnedCnt;
    }

    public int getA2dpConnByRemoCnt() {
        return mA2dpConnByRemoteCnt;
    }

    public void setA2dpConnByRemoteCnt(int a2dpConnByRemoteCnt) {
        mA2dpConnByRemoteCnt = a2dpConnByRemoteCnt;
    }

    public int getHfpConnTotalCnt() {
        return mHfpConnTotalCnt;
    }

    public void setHfpConnTotalCnt(int hfpConnTotalCnt) {
        mHfpConnTotalCnt = hfpConnTotalCnt;
    }

    public int getHfpConnSuccCnt() {
        return mHfpConnSuccCnt;
    }

    public void setHfpConnSuccCnt(int hfpConnSuccCnt) {
        mHfpConnSuccCnt = hfpConnSuccCnt;
    }

    public int getHfpConnFailCnt() {
        return mHfpConnFailCnt;
    }

    public void setHfpConnFailCnt(int hfpConnFailCnt) {
        mHfpConnFailCnt = hfpConnFailCnt;
    }

    public int getHfpConnRemoTolCnt() {
        return mHfpConnRemoteTotalCnt;
    }

    public void setHfpConnRemoteTotalCnt(int hfpConnRemoTolCnt) {
        mHfpConnRemoteTotalCnt = hfpConnRemoTolCnt;
    }

    public int getHfpConnRemoSuccCnt() {
        return mHfpConnRemoteSuccCnt;
    }

    public void setHfpConnRemoteSuccCnt(int hfpConnRemoSuccCnt) {
        mHfpConnRemoteSuccCnt = hfpConnRemoSuccCnt;
    }

    public int getHfpConnRemoFailCnt() {
        return mHfpConnRemoteFailCnt;
    }

    public void setHfpConnRemoteFailCnt(int hfpConnRemoFailCnt) {
        mHfpConnRemoteFailCnt = hfpConnRemoFailCnt;
    }

    public int getHfpSigConnSuccCnt() {
        return mHfpSigConnSuccCnt;
    }

    public void setHfpSigConnSuccCnt(int hfpSigConnSuccCnt) {
        mHfpSigConnSuccCnt = hfpSigConnSuccCnt;
    }

    public int getHfpConnDura1Cnt() {
        return mHfpConnDura1Cnt;
    }

    public void setHfpConnDura1Cnt(int hfpConnDura1Cnt) {
        mHfpConnDura1Cnt = hfpConnDura1Cnt;
    }

    public int getHfpConnDura2Cnt() {
        return mHfpConnDura2Cnt;
    }

    public void setHfpConnDura2Cnt(int hfpConnDura2Cnt) {
        mHfpConnDura2Cnt = hfpConnDura2Cnt;
    }

    public int getHfpConnDisDuraCnt() {
        return mHfpConnToDisconnDuraCnt;
    }

    public void setHfpConnToDisconnDuraCnt(int hfpConnToDisconnDuraCnt) {
        mHfpConnToDisconnDuraCnt = hfpConnToDisconnDuraCnt;
    }

    public int getHfpReCtdDura1Cnt() {
        return mHfpReConnedDura1Cnt;
    }

    public void setHfpReConnedDura1Cnt(int hfpReConnedDura1Cnt) {
        mHfpReConnedDura1Cnt = hfpReConnedDura1Cnt;
    }

    public int getHfpReCtdDura2Cnt() {
        return mHfpReConnedDura2Cnt;
    }

    public void setHfpReConnedDura2Cnt(int hfpReConnedDura2Cnt) {
        mHfpReConnedDura2Cnt = hfpReConnedDura2Cnt;
    }

    public int[] getPreBondTime() {
        return BtChrUtils.copyIntArray(mPreBondTime);
    }

    public int[] getBondTime() {
        return BtChrUtils.copyIntArray(mBondTime);
    }

    public int[] getConnectTime() {
        return BtChrUtils.copyIntArray(mConnectTime);
    }

    public int[] getScoTime() {
        // Slots 0 and 1 hold the stack-reported values and slots 2 to 4 hold the callback-measured
        // values, in the layout set by LEN_STACK_SCO and LEN_HIVIEW_SCO.
        return BtChrUtils.copyIntArray(mScoTime);
    }

    public int[] getHfpCodec() {
        return BtChrUtils.copyIntArray(mHfpCodec);
    }

    public int[] getStartTime() {
        return BtChrUtils.copyIntArray(mStartTime);
    }

    public int[] getStartCodec() {
        return BtChrUtils.copyIntArray(mStartCodec);
    }

    public int isHwDevice() {
        // Encodes the flag as 1 for true and 2 for false rather than as 0 and 1.
        return mIsHwDevice ? 1 : 2;
    }

    /**
     * Cap on entries in mAclDisconnToConnInfo; as a compile-time constant it can be used in
     * updateAclConnInfo even though it is declared after that method.
     */
    private static final int SIZE_ACL_CONNINFO = 10;
}
