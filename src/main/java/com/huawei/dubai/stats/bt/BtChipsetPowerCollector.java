/*
 * Builds a BtPowerInfo from the JSON time report supplied by NcdftConn, including a high-power TX
 * time; an empty report gives all zeros.
 */
package com.huawei.dubai.stats.bt;

import com.huawei.dubai.process.NcdftConn;
import com.huawei.dubai.utils.DubaiLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BtChipsetPowerCollector extends BtPowerCollector {
    @Override
    public BtPowerInfo getPowerInfo() {
        return getInfoFromNcdft();
    }

    private BtPowerInfo getInfoFromNcdft() {
        BtPowerInfo info = new BtPowerInfo();
        String jsonStr = NcdftConn.getInstance().getBtTimeInfo();
        if (jsonStr.isEmpty()) {
            return info;
        }

        // All four keys are required: if one cannot be read as a long, getLong throws before
        // setValue and every field stays zero. For example, txTime 120, hpTxTime 10, rxTime 300
        // and idleTime 5000 become the four fields.
        try {
            JSONObject json = new JSONObject(jsonStr);
            long txTimeMs = json.getLong("txTime");
            long hpTxTimeMs = json.getLong("hpTxTime");
            long rxTimeMs = json.getLong("rxTime");
            long idleTimeMs = json.getLong("idleTime");
            info.setValue(txTimeMs, hpTxTimeMs, rxTimeMs, idleTimeMs);
        } catch (JSONException e) {
            DubaiLog.err("Failed to parse time info from json");
        }
        return info;
    }
}
