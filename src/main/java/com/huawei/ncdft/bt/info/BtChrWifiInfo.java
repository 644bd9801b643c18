/*
 * Snapshot of Wi-Fi station, peer-to-peer and soft access point state, kept as twelve short fields
 * with plain getters and setters and no logic of its own. Every field starts at -1 as the unset
 * marker. Nothing here checks, converts or range-limits the values a caller stores.
 */
package com.huawei.ncdft.bt.info;

/**
 * Wi-Fi state info
 *
 */
public class BtChrWifiInfo {
    private short mWifiStaState = -1;

    /**
     * A short holds -32768 to 32767, so a wider int narrowed by a caller before the setter keeps
     * only its low 16 bits; for example, (short) 40000 becomes -25536.
     */
    private short mWifiStaFreq = -1;

    private short mWifiStaRssi = -1;

    /**
     * The connected, scanning and associating flags are shorts rather than booleans, which leaves
     * -1 free to mean not yet set alongside the real values.
     */
    private short mWifiStaConnected = -1;

    private short mWifiStaScanning = -1;

    private short mWifiStaAssocing = -1;

    /**
     * The up and down speed fields share the same short range and -1 default as the other station
     * fields.
     */
    private short mWifiStaUpSpeed = -1;

    private short mWifiStaDownSpeed = -1;

    /**
     * The peer-to-peer and soft access point fields follow the same -1 convention as the station
     * fields above.
     */
    private short mWifiP2pState = -1;

    private short mWifiP2pConnected = -1;

    private short mWifiP2pDiscovery = -1;

    private short mWifiSoftApState = -1;

    public short getWifiStaState() {
        return mWifiStaState;
    }

    public void setWifiStaState(short wifiStaState) {
        this.mWifiStaState = wifiStaState;
    }

    public short getWifiStaFreq() {
        return mWifiStaFreq;
    }

    public void setWifiStaFreq(short wifiStaFreq) {
        this.mWifiStaFreq = wifiStaFreq;
    }

    public short getWifiStaRssi() {
        return mWifiStaRssi;
    }

    public void setWifiStaRssi(short wifiStaRssi) {
        this.mWifiStaRssi = wifiStaRssi;
    }

    public short getWifiStaConnected() {
        return mWifiStaConnected;
    }

    public void setWifiStaConnected(short wifiStaConnected) {
        this.mWifiStaConnected = wifiStaConnected;
    }

    public short getWifiStaScanning() {
        return mWifiStaScanning;
    }

    public void setWifiStaScanning(short wifiStaScanning) {
        this.mWifiStaScanning = wifiStaScanning;
    }

    public short getWifiStaAssocing() {
        return mWifiStaAssocing;
    }

    public void setWifiStaAssocing(short wifiStaAssocing) {
        this.mWifiStaAssocing = wifiStaAssocing;
    }

    public short getWifiStaUpSpeed() {
        return mWifiStaUpSpeed;
    }

    public void setWifiStaUpSpeed(short wifiStaUpSpeed) {
        this.mWifiStaUpSpeed = wifiStaUpSpeed;
    }

    public short getWifiStaDownSpeed() {
        return mWifiStaDownSpeed;
    }

    public void setWifiStaDownSpeed(short wifiStaDownSpeed) {
        this.mWifiStaDownSpeed = wifiStaDownSpeed;
    }

    public short getWifiP2pState() {
        return mWifiP2pState;
    }

    public void setWifiP2pState(short wifiP2pState) {
        this.mWifiP2pState = wifiP2pState;
    }

    public short getWifiP2pConnected() {
        return mWifiP2pConnected;
    }

    public void setWifiP2pConnected(short wifiP2pConnected) {
        this.mWifiP2pConnected = wifiP2pConnected;
    }

    public short getWifiP2pDiscovery() {
        return mWifiP2pDiscovery;
    }

    public void setWifiP2pDiscovery(short wifiP2pDiscovery) {
        this.mWifiP2pDiscovery = wifiP2pDiscovery;
    }

    public short getWifiSoftApState() {
        return mWifiSoftApState;
    }

    public void setWifiSoftApState(short wifiSoftApState) {
        this.mWifiSoftApState = wifiSoftApState;
    }
}
