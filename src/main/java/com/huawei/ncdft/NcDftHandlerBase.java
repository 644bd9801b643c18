package com.huawei.ncdft;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Looper;

import com.huawei.ncdft.util.NcLog;

import java.util.List;

import org.json.JSONObject;

/**
 * NcDftHandlerBase takes the responsibility of presenting the basic process mode of
 * all kinds of NcDft data stream, and it can handle by itself according to different
 * technology merits.
 */
public abstract class NcDftHandlerBase implements NcDftHandler {

    private static final String TAG = "NcDftHandler";
    /**
     * Result of handle the operation success
     */
    public static final int SUCCESS = 0;
    /**
     * Result of handle the operation fail, and give up
     */
    public static final int FAIL = 1;

    private final Context mContext;
    private Looper mLooper;
    private final NcDftController mNcDftController;
    private final SQLiteOpenHelper mSQLHelper;
    /**
     * This is written only under mLock. It becomes true when an ending message arrives after a
     * trigger reset it.
     */
    private boolean mIsTriggerSuccess;

    private final Object mLock;
    /**
     * The default wait for the ending message, in milliseconds.
     */
    private static final int TRIGGER_WAIT_TIMEOUT = 1500;

    /**
     * The constructor of NcDftHandlerBase
     *
     * @param context the running context
     * @param looper {@link Looper}
     * @param ncDftController the controller used to trigger chip event reports
     * @param sQLiteOpenHelper the SQLiteOpenHelper
     */
    public NcDftHandlerBase(Context context, Looper looper,
            NcDftController ncDftController, SQLiteOpenHelper sQLiteOpenHelper) {
        mContext = context;
        mLooper = looper;
        mNcDftController = ncDftController;
        mSQLHelper = sQLiteOpenHelper;
        mLock = new Object();
    }

    /**
     * Set the looper
     *
     * @param looper input looper
     */
    public void setLooper(Looper looper) {
        mLooper = looper;
    }

    /**
     * Get the looper
     */
    public Looper getLooper() {
        return mLooper;
    }

    /**
     * Return the Context
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * return the SQLiteOpenHelper
     */
    public SQLiteOpenHelper getSQLHelper() {
        return mSQLHelper;
    }

    @Override
    public boolean onChipEventReport(NcChipDftEvent event) {
        // Only ending messages complete a trigger. Other events return false so subclasses can
        // handle them.
        if (event.isEnded()) {
            synchronized (mLock) {
                mIsTriggerSuccess = true;
                // notifyAll wakes every waiting caller, and all of them see success whatever id
                // each one triggered.
                mLock.notifyAll();
                return true;
            }
        }
        return false;
    }

    /**
     * Trigger the chip Event Report, with default timeout
     *
     * @param eventId the dft event ID
     */
    public boolean triggerChipEventReport(int eventId) {
        return triggerChipEventReport(eventId, TRIGGER_WAIT_TIMEOUT);
    }

    /**
     * Trigger the chip Event Report, with timeout as parameter
     *
     * @param eventId the dft event ID
     * @param timeout timeout
     */
    public boolean triggerChipEventReport(int eventId, int timeout) {
        if (mNcDftController != null) {
            // The controller's return value is ignored. Success depends only on an ending message
            // arriving within the timeout.
            synchronized (mLock) {
                // The flag is reset so that a success left from an earlier trigger is not
                // returned.
                mIsTriggerSuccess = false;
            }
            mNcDftController.triggerChipEventReport(eventId);
            synchronized (mLock) {
                try {
                    // This returns when notified or after timeout ms, when the flag stays false. A
                    // timeout of 0 waits with no limit.
                    if (!mIsTriggerSuccess) {
                        mLock.wait(timeout);
                    }
                    return mIsTriggerSuccess;
                } catch (InterruptedException e) {
                    // An interrupt counts as failure.
                    NcLog.E(TAG, "chip trigger interrupt");
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean canHandleChipEvent(int eventId) {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getNcDftParam(List<String> paramsList) {
        return "";
    }

    @Override
    public void connectivityDftReport(String scenario, int eventId, String eventMsg) {
        // do nothing
    }

    @Override
    public void getConnectivityDftParm(String scenario, int eventId, JSONObject jsonObject) {
        // do nothing
    }

    @Override
    public int notifyNcDftBundleEvent(int ncChipEventId, Bundle bundle) {
        return 0;
    }

    @Override
    public int notifyNcDftEvent (int handlerId, List<String> mutableParams) {
        return 0;
    }
}
