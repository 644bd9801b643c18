/*
 * Holds a snapshot of Bluetooth service state as plain mutable fields, each with its own getter
 * and setter. No method reads or changes another field, so the setters can be called in any order.
 * Each short field starts at -1 until its setter runs. The Bluetooth, A2DP and HFP states start at
 * the Android framework values for adapter off and profile disconnected.
 */
package com.huawei.ncdft.bt.info;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public class BtChrServiceInfo {
    /**
     * A -1 left in any of these short fields means its setter was never called on this instance.
     */
    private short mFlightMode = -1;
    private short mNativeIsAvailable = -1;
    private short mProfilesStarted = -1;
    private short mIsCleaningUp = -1;
    private short mCurrentProfileState = -1;
    private short mAuthFailReason = -1;
    private short mIsClickBondBox = -1;
    /**
     * These three int fields default to framework constants rather than -1, so an unset state
     * reads as off or disconnected, not as unknown.
     */
    private int mBtState = BluetoothAdapter.STATE_OFF;
    private int mA2dpState = BluetoothProfile.STATE_DISCONNECTED;
    private int mHfpState = BluetoothProfile.STATE_DISCONNECTED;

    public short getFlightMode() {
        return mFlightMode;
    }

    public void setFlightMode(short mFlightMode) {
        this.mFlightMode = mFlightMode;
    }

    public short getNativeIsAvailable() {
        return mNativeIsAvailable;
    }

    public void setNativeIsAvailable(short mNativeIsAvailable) {
        this.mNativeIsAvailable = mNativeIsAvailable;
    }

    public short getProfilesStarted() {
        return mProfilesStarted;
    }

    public void setProfilesStarted(short mProfilesStarted) {
        this.mProfilesStarted = mProfilesStarted;
    }

    public short getIsCleaningUp() {
        return mIsCleaningUp;
    }

    public void setIsCleaningUp(short mIsCleaningUp) {
        this.mIsCleaningUp = mIsCleaningUp;
    }

    public short getCurrentProfileState() {
        return mCurrentProfileState;
    }

    public void setCurrentProfileState(short mCurrentProfileState) {
        this.mCurrentProfileState = mCurrentProfileState;
    }

    public short getAuthFailReason() {
        return mAuthFailReason;
    }

    public void setAuthFailReason(short mAuthFailReason) {
        this.mAuthFailReason = mAuthFailReason;
    }

    public short getIsClickBondBox() {
        return mIsClickBondBox;
    }

    public void setIsClickBondBox(short mIsClickBondBox) {
        this.mIsClickBondBox = mIsClickBondBox;
    }

    public int getBtState() {
        return mBtState;
    }

    public void setBtState(int mBtState) {
        this.mBtState = mBtState;
    }

    public int getA2dpState() {
        return mA2dpState;
    }

    public void setA2dpState(int mA2dpState) {
        this.mA2dpState = mA2dpState;
    }

    public int getHfpState() {
        return mHfpState;
    }

    public void setHfpState(int mHfpState) {
        this.mHfpState = mHfpState;
    }
}
