/*
 * Holds four non-negative Bluetooth time counters in milliseconds and computes per-field
 * differences between two snapshots.
 */
package com.huawei.dubai.stats.bt;

public final class BtPowerInfo {
    private long mTxTimeMs;
    private long mHpTxTimeMs;
    private long mRxTimeMs;
    private long mIdleTimeMs;

    public BtPowerInfo() {
        set(0, 0, 0, 0);
    }

    public void setValue(long txTimeMs, long hpTxTimeMs, long rxTimeMs, long idleTimeMs) {
        set(txTimeMs, hpTxTimeMs, rxTimeMs, idleTimeMs);
    }

    /**
     * Every write passes through here, so negative inputs are stored as 0 and no field is ever
     * negative.
     */
    private void set(long txTimeMs, long hpTxTimeMs, long rxTimeMs, long idleTimeMs) {
        mTxTimeMs = txTimeMs > 0 ? txTimeMs : 0;
        mHpTxTimeMs = hpTxTimeMs > 0 ? hpTxTimeMs : 0;
        mRxTimeMs = rxTimeMs > 0 ? rxTimeMs : 0;
        mIdleTimeMs = idleTimeMs > 0 ? idleTimeMs : 0;
    }

    public long getTxTimeMs() {
        return mTxTimeMs;
    }

    public long getHpTxTimeMs() {
        return mHpTxTimeMs;
    }

    public long getRxTimeMs() {
        return mRxTimeMs;
    }

    public long getIdleTimeMs() {
        return mIdleTimeMs;
    }

    /**
     * Subtracts field by field and clamps through set, so a counter that went backwards reports 0
     * rather than a negative delta; both arguments must be non-null. Example: last tx 500 and
     * current tx 200 give -300, stored as 0, while last rx 100 and current rx 400 give 300.
     */
    public static BtPowerInfo getDelta(BtPowerInfo curInfo, BtPowerInfo lastInfo) {
        long txTimeMs = curInfo.getTxTimeMs() - lastInfo.getTxTimeMs();
        long hpTxTimeMs = curInfo.getHpTxTimeMs() - lastInfo.getHpTxTimeMs();
        long rxTimeMs = curInfo.getRxTimeMs() - lastInfo.getRxTimeMs();
        long idleTimeMs = curInfo.getIdleTimeMs() - lastInfo.getIdleTimeMs();

        BtPowerInfo deltaInfo = new BtPowerInfo();
        deltaInfo.set(txTimeMs, hpTxTimeMs, rxTimeMs, idleTimeMs);
        return deltaInfo;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BluetoothPowerInfo txTimeMs=").append(mTxTimeMs);
        sb.append(", hpTxTimeMs=").append(mHpTxTimeMs);
        sb.append(", rxTimeMs=").append(mRxTimeMs);
        sb.append(", idleTimeMs=").append(mIdleTimeMs);
        return sb.toString();
    }
}
