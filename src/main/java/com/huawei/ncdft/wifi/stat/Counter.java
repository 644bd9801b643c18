/*
 * Wraps an AtomicInteger so counts can be added from several threads without locking; the name
 * doubles as the Bundle key in addAtomic(Bundle), and the Parcel form is one int.
 */
package com.huawei.ncdft.wifi.stat;

import android.os.Bundle;
import android.os.Parcel;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A simple counter.
 *
 */
public class Counter {
    private static final String TAG = "Counter";

    // The counter name
    private final String mName;
    // The value of the counter.
    private final AtomicInteger mCount = new AtomicInteger();
    /**
     * Holds the last value read from a Parcel; only toString reports it.
     */
    private int mLoadedCount;

    public Counter(String name) {
        mName = name;
    }

    public int getCountLocked() {
        return mCount.get();
    }

    public void stepAtomic() {
        mCount.incrementAndGet();
    }

    public void addAtomic(int count) {
        mCount.addAndGet(count);
    }

    /**
     * A missing key adds 0, per Bundle.getInt; sums past Integer.MAX_VALUE wrap to negative.
     */
    public void addAtomic(Bundle bundle) {
        if (bundle != null) {
            mCount.addAndGet(bundle.getInt(mName));
        }
    }

    public void reset() {
        mCount.set(0);
    }

    public void writeSummaryToParcelLocked(Parcel out) {
        out.writeInt(mCount.get());
    }

    public void readSummaryFromParcelLocked(Parcel in) {
        mLoadedCount = in.readInt();
        mCount.set(mLoadedCount);
    }

    @Override
    public String toString() {
        return mName + " [Counter " + mName + "]  mCount:" + mCount + " mLoadedCount:" + mLoadedCount;
    }
}
