/*
 * Parses a WPA four-way handshake error code string from a Bundle into a failure stage and a
 * sub-reason and keeps both for the getters. On a null bundle, a missing string or a bad format it
 * logs an error, and any field not yet parsed keeps its previous value, 0 at the start.
 */
package com.huawei.ncdft.wifi;

import android.os.Bundle;
import android.util.Log;

public class Wpa4WayHandshakeStatisticsRecord {
    private static final String HANDSHAKE_ERR_CODE = "handshakeErrCode";
    private static final String TAG = "Wpa4WayHandshakeStatisticsRecord";
    private int mWpa4WayHandshakeErrStage = 0;
    private int mWpa4WayHandshakeSubErrReason = 0;

    public int getWpa4WayHandshakeErrStage() {
        return this.mWpa4WayHandshakeErrStage;
    }

    public int getWpa4WayHandshakeSubErrReason() {
        return this.mWpa4WayHandshakeSubErrReason;
    }

    /**
     * Example: for "S:3;FR:15;" the marker sits at index 3, the stage is chars 2 to 3 ("3"), and
     * the reason runs from index 7 up to the last char, which is dropped ("15").
     */
    public void setWpa4WayHandshakeStatistics(Bundle errCodeBundle) {
        if (errCodeBundle == null) {
            Log.e(TAG, "setWpa4WayHandshakeStatistics, bundle is null.");
            return;
        }
        String errCodeString = errCodeBundle.getString(HANDSHAKE_ERR_CODE);
        if (errCodeString == null) {
            Log.e(TAG, "setWpa4WayHandshakeStatistics, errCode is null.");
            return;
        }
        // lastIndexOf is used, so the final ";FR:" in the string splits stage from reason.
        int index = errCodeString.lastIndexOf(";FR:");
        if (index == -1) {
            Log.e(TAG, "event report with error format");
            return;
        }
        int errStageLength = ";FR:".length();
        String errStageString = errCodeString.substring(2, index);
        String errReasonString = errCodeString.substring(index + errStageLength, errCodeString.length() - 1);
        // The stage is stored before the reason is parsed, so if only the reason fails to parse,
        // the new stage is kept beside the old reason.
        try {
            this.mWpa4WayHandshakeErrStage = Integer.parseInt(errStageString);
            this.mWpa4WayHandshakeSubErrReason = Integer.parseInt(errReasonString);
        } catch (NumberFormatException e) {
            Log.e(TAG, "get errStage and errReason fail");
        }
    }
}
