/*
 * Saves the general Wi-Fi statistics for one instance (mIndex 0, 1 or 2) from WifiDftHandler to
 * one AtomicFile and sends them as an IMonitorEx event. The saved data is a version int followed
 * by the handler's dump. On read, if the version matches, the rest goes to the handler, which was
 * reset just before. triggerStatsReport sends the counters, then resets them and deletes the file;
 * it also increments mResetGeneration so that an async write queued earlier does not write the
 * file again. All file commits and deletes lock on mStatsFile.
 */
package com.huawei.ncdft.wifi.stat;

import android.content.Context;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.SystemClock;
import android.util.AtomicFile;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.NcWifiDftManager;
import com.huawei.ncdft.wifi.WifiDftHandler;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WifiStat {
    private static final String TAG = "WifiStat";

    /**
     * Written as the first int of every saved Parcel; a file with any other value is not loaded.
     */
    private static final int VERSION = 7;
    private static final String WIFI_STAT_BIN = "WifiStat.bin";
    private static final String WIFI2_STAT_BIN = "Wifi2Stat.bin";
    private static final String WIFI3_STAT_BIN = "Wifi3Stat.bin";

    private AtomicFile mStatsFile;
    private WifiDftHandler mDftHandler;
    private int mIndex;
    private Context mContext;
    /**
     * Incremented under the file lock on each reset; async writers compare it with the value they
     * captured when queued.
     */
    private volatile int mResetGeneration;

    public WifiStat(WifiDftHandler handler, int index) {
        mIndex = index;
        mDftHandler = handler;
        mContext = NcDftCommInfo.getInstance().getDeviceProtectedStorageContext();
        // Index 1 maps to WIFI2_STAT_BIN, index 2 to WIFI3_STAT_BIN, and any other value to
        // WIFI_STAT_BIN.
        String fileName = WIFI_STAT_BIN;

        if (mIndex == 1) {
            fileName = WIFI2_STAT_BIN;
        }

        if (mIndex == 2) {
            fileName = WIFI3_STAT_BIN;
        }
        NcLog.I(TAG, "WifiStat path: " + mContext.getFileStreamPath(fileName));
        mStatsFile = new AtomicFile(mContext.getFileStreamPath(fileName));
    }

    public void readLocked() {
        NcLog.I(TAG, "readLocked:"+WIFI_STAT_BIN);
        // Counters are cleared first, so a missing or unreadable file leaves them at zero.
        mDftHandler.wifiDftComponentStatReset(mIndex);
        readLocked(mStatsFile);
    }

    public void writeAsyncLocked() {
        writeStatsLocked(mStatsFile, false);
    }

    public void writeSyncLocked() {
        writeStatsLocked(mStatsFile, true);
    }

    public void triggerStatsReport() {
        IMonitorEx.EventStreamEx stream;

        // Indexes 1 and 2 use a separate event id. Only index 0 also adds NcWifiDftManager's stat
        // record to the stream and resets that record, before the handler fills in its counters.
        if (mIndex == 1 || mIndex == 2) {
            stream = IMonitorEx.openEventStream(909001013);
        } else {
            stream = IMonitorEx.openEventStream(909001003);

            NcWifiDftManager nc = NcWifiDftManager.getInstance();
            nc.handleStatRecordReport(stream);
            nc.resetStatRecord();
        }

        mDftHandler.handleStatEventReport(stream, mIndex);
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
        // The reset runs only after the event is sent, so the next report counts from zero.
        resetStatsLocked();
    }

    private void readSummaryFromParcel(Parcel in) throws ParcelFormatException {
        int version = in.readInt();
        // Returns before the handler reads anything, so the counters stay cleared.
        if (version != VERSION) {
            NcLog.E("WifiSsidStat", "readFromParcel: version got " + version + ", expected " + VERSION
                    + "; erasing old stats");
            return;
        }
        mDftHandler.wifiDftComponentStatStart(in, mIndex);
    }

    private void writeSummaryToParcel(Parcel out) {
        out.writeInt(VERSION);
        mDftHandler.wifiDftComponentStatDump(out, mIndex);
    }

    private void readLocked(AtomicFile file) {
        Parcel p = Parcel.obtain();
        try {
            long start = SystemClock.uptimeMillis();
            byte[] data = file.readFully();
            p.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data; rewinding makes the version
            // int the first value read.
            p.setDataPosition(0);
            readSummaryFromParcel(p);
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG, "readLocked wifi stats file bytes:" + data.length + " takes ms:" + diff);
        } catch (ParcelFormatException e) {
            // Reset everything
            NcLog.E(TAG, "readLocked WifiStat Parcel Format error");
            resetStatsLocked();
        } catch (FileNotFoundException e) {
            // A missing file means nothing was saved yet, so nothing is reset.
            NcLog.E(TAG, "readLocked WifiStat file not found");
        } catch (Exception e) {
            // Reset everything
            NcLog.E(TAG, "readLocked WifiStat error");
            resetStatsLocked();
        } finally {
            p.recycle();
        }
    }

    private void resetStatsLocked() {
        mDftHandler.wifiDftComponentStatReset(mIndex);
        if (mStatsFile != null) {
            synchronized (mStatsFile) {
                // Incremented inside the file lock, so a background write that gets the lock later
                // sees the new value and skips.
                mResetGeneration++;
                mStatsFile.delete();
            }
        }
    }

    private void writeStatsLocked(AtomicFile f, boolean sync) {
        Parcel p = Parcel.obtain();
        long start = SystemClock.uptimeMillis();
        writeSummaryToParcel(p);
        long diff = SystemClock.uptimeMillis() - start;
        NcLog.I(TAG, "writeSummaryToParcel duration ms:" + diff + " bytes:" + p.dataSize());
        // The Parcel is handed off here and recycled later by the commit or by a skipped async
        // write.
        writeParcelToFileLocked(p, f, sync);
    }

    /**
     * should pass in parcel{p}, which only be used in readonly mode, otherwise it may brings
     * inconsistent status to another thread
     */
    private void writeParcelToFileLocked(Parcel p, AtomicFile f, boolean sync) {
        if (sync) {
            // A sync write commits on the caller while holding the file lock, so it cannot
            // interleave with a delete.
            synchronized (f) {
                commitPendingDataToDisk(p, f);
            }
        } else {
            // The generation is captured when the write is queued. For example, if it is captured
            // as 3 and a report then resets the stats, making it 4, the thread recycles the Parcel
            // and does not write.
            final int generation = mResetGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (f) {
                        if (generation != mResetGeneration) {
                            p.recycle();
                            return;
                        }
                        commitPendingDataToDisk(p, f);
                    }
                }
            }).start();
        }
    }

    private void commitPendingDataToDisk(Parcel p, AtomicFile f) {
        FileOutputStream fos = null;
        try {
            long start = SystemClock.uptimeMillis();
            // AtomicFile replaces the stats file only in finishWrite, so a failed write leaves the
            // earlier contents in place.
            fos = f.startWrite();
            fos.write(p.marshall());
            fos.flush();
            f.finishWrite(fos);
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG, "commitPendingDataToDisk file duration ms:" + diff + " bytes:" + p.dataSize());
        } catch (IOException e) {
            NcLog.E(TAG, "Error writing wifidft statistics");
            f.failWrite(fos);
        } finally {
            p.recycle();
        }
    }
}
