/*
 * Tracks mobile network behaviour for each SIM. It registers one phone-state listener per active
 * subscription, counts voice and data network-type switches, and forwards signal, call and
 * data-connection events to the platform log. Start and stop toggle registration under mLock, and
 * while started a subscription-change callback rebuilds the listener set. getData writes each
 * listener's counters into a Parcel and then resets them, so each read reports the switches since
 * the previous read. mLock guards mStarted and the listener list, and each listener's own monitor
 * guards its counters; getData takes that monitor only while it holds mLock.
 */
package com.huawei.dubai.stats.modem;

import android.content.Context;
import android.os.Parcel;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.huawei.android.telephony.PhoneStateListenerEx;
import com.huawei.android.telephony.ServiceStateEx;
import com.huawei.android.telephony.SignalStrengthEx;
import com.huawei.dubai.utils.DubaiLog;
import com.huawei.dubai.utils.DubaiUtils;

import java.util.ArrayList;
import java.util.List;

public class MobileNetworkStats {
    /**
     * Guards mStarted and mPhoneStateListeners across start, stop, getData and the subscription
     * callback.
     */
    private final Object mLock = new Object();
    private boolean mStarted = false;
    private List<MobilePhoneStateListener> mPhoneStateListeners = new ArrayList<>();
    private SubscriptionManager mSubscriptionManager;
    private TelephonyManager mTelephonyManager;
    private SubscriptionManager.OnSubscriptionsChangedListener mSubChangedListener;

    public MobileNetworkStats(Context context) {
        mSubscriptionManager = (SubscriptionManager)
                context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        mTelephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * A second call while started returns early, so listeners are never registered twice. The
     * subscription listener is created once and reused across restarts, so stop removes the same
     * instance that was added.
     */
    public void startListenNetworkChanged() {
        synchronized (mLock) {
            if (mStarted) {
                return;
            }
            registerPhoneListener();
            if (mSubChangedListener == null) {
                mSubChangedListener = new SubChangedListener();
            }
            if (mSubscriptionManager != null) {
                mSubscriptionManager.addOnSubscriptionsChangedListener(mSubChangedListener);
            }
            mStarted = true;
        }
    }

    /**
     * Removes the subscription callback first. A callback already waiting on mLock then sees
     * mStarted false and does nothing.
     */
    public void stopListenNetworkChanged() {
        synchronized (mLock) {
            if (!mStarted) {
                return;
            }
            if (mSubscriptionManager != null) {
                mSubscriptionManager.removeOnSubscriptionsChangedListener(mSubChangedListener);
            }
            unregisterPhoneListener();
            mStarted = false;
        }
    }

    /**
     * Layout is one int count followed by six ints per listener: subscription id, MCC, MNC, data
     * switches, voice switches and slot id. With two SIMs the parcel holds 1 + 2×6 = 13 ints. With
     * no listeners it writes only a 0 count.
     */
    public void getData(Parcel out) {
        if (out == null) {
            return;
        }
        synchronized (mLock) {
            DubaiLog.debug("Get network data, size: " + mPhoneStateListeners.size());
            out.writeInt(mPhoneStateListeners.size());
            for (MobilePhoneStateListener listener : mPhoneStateListeners) {
                // Locking the listener keeps onServiceStateChanged from incrementing between the
                // write and the clear, which would lose that switch.
                synchronized (listener) {
                    listener.writeToParcel(out);
                    listener.clear();
                }
            }
        }
    }

    /**
     * With no active subscriptions this returns before replacing the list, so the current list
     * stays as it is, which is empty after an unregister. Each listener is bound to its
     * subscription id in its constructor, before listen is called.
     */
    private void registerPhoneListener() {
        if (mSubscriptionManager == null || mTelephonyManager == null) {
            return;
        }
        List<SubscriptionInfo> infoList = mSubscriptionManager.getActiveSubscriptionInfoList();
        if (infoList == null || infoList.size() <= 0) {
            return;
        }
        // Each register builds a new list of new listeners, so counters not yet read through
        // getData are dropped when listeners are rebuilt.
        mPhoneStateListeners = new ArrayList<>(infoList.size());
        for (SubscriptionInfo info : infoList) {
            int subId = info.getSubscriptionId();
            int slotId = info.getSimSlotIndex();
            int mcc = info.getMcc();
            int mnc = info.getMnc();
            DubaiLog.debug("Register phone listener for slot id: " + slotId);
            MobilePhoneStateListener listener =
                    new MobilePhoneStateListener(subId, mcc, mnc, slotId);
            mTelephonyManager.listen(listener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                    | PhoneStateListener.LISTEN_SERVICE_STATE
                    | PhoneStateListener.LISTEN_CALL_STATE
                    | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
            mPhoneStateListeners.add(listener);
        }
    }

    /**
     * Stops each listener with LISTEN_NONE, then empties the list, so getData reports zero entries
     * until the next register.
     */
    private void unregisterPhoneListener() {
        if (mTelephonyManager == null) {
            return;
        }
        DubaiLog.debug("Unregister phone listener");
        for (MobilePhoneStateListener listener : mPhoneStateListeners) {
            mTelephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        }
        mPhoneStateListeners.clear();
    }

    /**
     * Rebuilds all listeners when the subscription set changes, but only while started; switch
     * counts gathered so far are discarded.
     */
    private class SubChangedListener extends SubscriptionManager.OnSubscriptionsChangedListener {
        @Override
        public void onSubscriptionsChanged() {
            DubaiLog.debug("Handle subscriptions changed");
            synchronized (mLock) {
                if (!mStarted) {
                    return;
                }
                unregisterPhoneListener();
                registerPhoneListener();
            }
        }
    }

    /**
     * Per-subscription listener with fixed identity fields and two switch counters. The counters
     * are guarded by this object's monitor, which getData also takes before writing and clearing.
     */
    private static class MobilePhoneStateListener extends PhoneStateListener {
        private final int mSubscriptionId;
        private final int mMcc;
        private final int mMnc;
        private final int mSlotId;
        private int mVoiceNetworkSwitchs = 0;
        private int mDataNetworkSwitchs = 0;
        /**
         * Both start at 0, so the first non-zero network type reported already counts as one
         * switch.
         */
        private int mLastVoiceNetworkType = 0;
        private int mLastDataNetworkType = 0;
        /**
         * Starts at 0, so an initial state of 0 is never logged; only changes are reported.
         */
        private int mLastPhoneState = 0;

        MobilePhoneStateListener(int subId, int mcc, int mnc, int slotId) {
            mSubscriptionId = subId;
            mMcc = mcc;
            mMnc = mnc;
            mSlotId = slotId;
            PhoneStateListenerEx.setSubscription(this, mSubscriptionId);
        }

        public void writeToParcel(Parcel out) {
            out.writeInt(mSubscriptionId);
            out.writeInt(mMcc);
            out.writeInt(mMnc);
            out.writeInt(mDataNetworkSwitchs);
            out.writeInt(mVoiceNetworkSwitchs);
            out.writeInt(mSlotId);
        }

        /**
         * Only the counters reset. The last network types stay, so the next switch is measured
         * from the current type.
         */
        public void clear() {
            mDataNetworkSwitchs = 0;
            mVoiceNetworkSwitchs = 0;
        }

        private static final int NSA_STATE2 = 2;
        private static final int NSA_STATE5 = 5;

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            if (serviceState == null) {
                return;
            }
            int voiceNetworkType = ServiceStateEx.getVoiceNetworkType(serviceState);
            int dataNetworkType = 0;
            int nsaState = ServiceStateEx.getNsaState(serviceState);
            // For nsa states 2 to 5 the configured radio technology is used as data network type
            if (nsaState >= NSA_STATE2 && nsaState <= NSA_STATE5) {
                DubaiLog.debug("onServiceStateChanged: nsa state is 2~5");
                dataNetworkType = ServiceStateEx.getConfigRadioTechnology(serviceState);
            }
            // Also covers nsa states outside 2 to 5, where dataNetworkType is still 0, and a
            // configured technology that is not positive.
            if (dataNetworkType <= 0) {
                dataNetworkType = ServiceStateEx.getDataNetworkType(serviceState);
            }
            // Example: three callbacks with data types 13, 13 and 20 count 0→13 and 13→20, which
            // is two switches.
            synchronized (this) {
                if (mLastVoiceNetworkType != voiceNetworkType) {
                    mVoiceNetworkSwitchs++;
                    mLastVoiceNetworkType = voiceNetworkType;
                }
                if (mLastDataNetworkType != dataNetworkType) {
                    mDataNetworkSwitchs++;
                    mLastDataNetworkType = dataNetworkType;
                }
            }
            // Logged on every callback, whether or not the type changed.
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_NETWORK_TYPE",
                    "type=" + dataNetworkType);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == mLastPhoneState) {
                return;
            }
            String msg = "subId=" + mSubscriptionId + " state=" + state + " slotId=" + mSlotId;
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_PHONE_STATE", msg);
            mLastPhoneState = state;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            if (signalStrength == null) {
                return;
            }
            int nrLevel = SignalStrengthEx.getNrLevel(signalStrength);
            // Uses the NR level when it is positive and otherwise falls back to the overall level.
            int level = nrLevel > 0 ? nrLevel : signalStrength.getLevel();
            DubaiUtils.sendHwLogMsg("DUBAI_TAG_SIGNAL_LEVEL", "level=" + level);
        }

        @Override
        public void onDataConnectionStateChanged(int state, int networkType) {
            // Every state other than connected is logged as off.
            if (state == TelephonyManager.DATA_CONNECTED) {
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_DATA_CONNECTION_ON", "");
            } else {
                DubaiUtils.sendHwLogMsg("DUBAI_TAG_DATA_CONNECTION_OFF", "");
            }
        }
    }
}
