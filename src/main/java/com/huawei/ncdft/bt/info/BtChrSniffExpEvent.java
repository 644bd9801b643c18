/*
 * Fills a sniff exception event from a Bundle. parse hands the base fields to the superclass, then
 * maps each key through AnalysisTable.SniffExpKey and routes the values through setters, including
 * the inherited setErrType for the main error type. Unknown keys are only logged at debug level.
 * The public setters also let callers fill the event without a Bundle.
 */
package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.util.Log;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtChrSniffExpManager;
import com.huawei.ncdft.bt.utils.AnalysisTable;

import java.util.Set;

public class BtChrSniffExpEvent extends BtChrBaseEvent {
    private static final String TAG = "BtDft_BtChrSniffExpEvent";

    private int mSubErrType = -1;
    /**
     * The default is an empty string, and getString with a default returns it when the key is
     * missing, so getSceneInfo is non-null unless setSceneInfo is given null.
     */
    private String mSceneInfo = "";

    @Override
    public BtChrIMonitorKey.EventId getEventId() {
        return BtChrSniffExpManager.getInstance().getEventId();
    }

    @Override
    public void parse(Bundle data) {
        if (null == data) {
            Log.e(TAG, "parse sniff exception bundle null");
            return;
        }

        // parse base info
        super.parse(data);

        Set<String> keySet = data.keySet();
        if (keySet == null || keySet.size() <= 0) {
            return;
        }

        for (String key : keySet) {
            AnalysisTable.SniffExpKey sniffExpKey = AnalysisTable.SniffExpKey.getEnumKey(key);
            switch (sniffExpKey) {
                case SN2_ERR_TYPE:
                    // The main error type is stored by the base class through its setter; only the
                    // sub type and scene info live in this class.
                    setErrType(data.getInt(key, -1));
                    break;
                case SN3_SUB_ERR_TYPE:
                    setSubErrType(data.getInt(key, -1));
                    break;
                case SN4_SCENCE_INFO:
                    setSceneInfo(data.getString(key, ""));
                    break;
                default:
                    Log.d(TAG, "parse unknown sniffExpKey " + key);
                    break;
            }
        }
    }

    /**
     * set bt sniff exception sub error type
     *
     * @param subType sub error type
     */
    public void setSubErrType(int subType) {
        this.mSubErrType = subType;
    }

    /**
     * save scene info
     *
     * @param scence scene info
     */
    public void setSceneInfo(String scence) {
        this.mSceneInfo = scence;
    }

    /**
     * get bt sniff excption sub error type
     *
     * @return sub error type
     */
    public int getSubErrType() {
        return mSubErrType;
    }

    /**
     * get scene info
     *
     * @return scene info
     */
    public String getSceneInfo() {
        return mSceneInfo;
    }
}
