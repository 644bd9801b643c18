/*
 * Saves the Wi-Fi P2P statistics held by WifiDftHandler to one AtomicFile in device-protected
 * storage, loads them back, and sends them as an IMonitorEx event. On write, the handler's state
 * goes into a Parcel as a version int followed by the handler's dump, and the Parcel goes to the
 * file. On read, the file goes into a Parcel and then into the handler, which was reset just
 * before. Every file commit and delete holds mFileLock, and a commit may run on the caller or on a
 * new thread. triggerStatsReport sends the current counters, then clears the handler and deletes
 * the file.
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
import com.huawei.ncdft.wifi.WifiDftHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class WifiP2pStat {
    private static final String TAG = "WifiP2pStat";

    private final static String WIFI_P2P_STAT_BIN = "WifiP2pStat.bin";

    /**
     * Written as the first int of every saved Parcel; a file starting with any other value is not
     * loaded.
     */
    private static final int VERSION = 2;

    private AtomicFile mP2pStatsFile;
    /**
     * Serializes deletes and commits of the stats file between the calling thread and background
     * writer threads.
     */
    private final Object mFileLock = new Object();
    private WifiDftHandler mDftHandler;
    private Context mContext;

    public WifiP2pStat(WifiDftHandler handler) {
        mDftHandler = handler;
        mContext = NcDftCommInfo.getInstance().getDeviceProtectedStorageContext();
        File f = mContext.getFileStreamPath(WIFI_P2P_STAT_BIN);
        mP2pStatsFile = new AtomicFile(f);
    }

    public void readLocked() {
        NcLog.I(TAG, "readLocked:"+WIFI_P2P_STAT_BIN);
        // Counters are cleared first, so a missing, outdated or unreadable file leaves them at
        // zero rather than keeping earlier values.
        mDftHandler.wifiDftP2pStatReset();
        readLocked(mP2pStatsFile);
    }

    public void writeAsyncLocked() {
        writeStatsLocked(mP2pStatsFile, false);
    }

    public void writeSyncLocked() {
        writeStatsLocked(mP2pStatsFile, true);
    }

    public void triggerStatsReport() {
        IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909001008);
        mDftHandler.handleP2pStatEventReport(stream);
        IMonitorEx.sendEvent(stream);
        IMonitorEx.closeEventStream(stream);
        // The counters are cleared and the file deleted only after the event is sent, so the next
        // report starts from zero.
        resetStatsLocked();
    }

    private void readSummaryFromParcel(Parcel in) throws ParcelFormatException {
        int version = in.readInt();
        // Returns before the handler reads anything, so stats saved under another layout are
        // skipped; the file is replaced by the next write.
        if (version != VERSION) {
            NcLog.E(TAG, "readFromParcel: version got " + version + ", expected " + VERSION
                    + "; erasing old stats");
            return;
        }

        mDftHandler.wifiDftP2pStatStart(in);
    }

    private void writeSummaryToParcel(Parcel out) {
        out.writeInt(VERSION);
        mDftHandler.wifiDftP2pStatDump(out);
    }

    private void readLocked(AtomicFile file) {
        Parcel p = Parcel.obtain();
        try {
            long start = SystemClock.uptimeMillis();
            byte[] data = file.readFully();
            p.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data, so it must be rewound for the
            // version int to be read first.
            p.setDataPosition(0);
            readSummaryFromParcel(p);
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG, "readLocked wifi p2p stats file bytes:" + data.length + " takes ms:" + diff);
        } catch (ParcelFormatException e) {
            // Reset everything
            NcLog.E(TAG, "readLocked p2pStat Parcel Format error");
            resetStatsLocked();
        } catch (FileNotFoundException e) {
            // A missing file just means nothing was saved yet, so nothing is reset or deleted.
            NcLog.E(TAG, "readLocked p2pStat file not found");
        } catch (Exception e) {
            // Reset everything
            NcLog.E(TAG, "readLocked p2pStat error");
            resetStatsLocked();
        } finally {
            p.recycle();
        }
    }

    private void resetStatsLocked() {
        mDftHandler.wifiDftP2pStatReset();
        if (mP2pStatsFile != null) {
            synchronized (mFileLock) {
                // Holding mFileLock keeps the delete from interleaving with a commit running on a
                // background thread.
                mP2pStatsFile.delete();
            }
        }
    }

    private void writeStatsLocked(AtomicFile f, boolean sync) {
        Parcel p = Parcel.obtain();
        long start = SystemClock.uptimeMillis();
        writeSummaryToParcel(p);
        long diff = SystemClock.uptimeMillis() - start;
        NcLog.I(TAG,"writeSummaryToParcel duration ms:" + diff + " bytes:" + p.dataSize());
        // The Parcel is handed off here and commitPendingDataToDisk recycles it, so it must not be
        // used after this call.
        writeParcelToFileLocked(p, f, sync);
    }

    /**
     * should pass in parcel{p}, which only be used in readonly mode, otherwise it may brings
     * inconsistent status to another thread
     */
    private void writeParcelToFileLocked(Parcel p, AtomicFile f, boolean sync) {
        if (p == null || f == null) {
            return;
        }
        // A sync write blocks the caller until the file is committed. An async write starts a new
        // thread for each call; those threads queue on mFileLock, and the last one to commit sets
        // the file contents.
        if (sync) {
            synchronized (mFileLock) {
                commitPendingDataToDisk(p, f);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (mFileLock) {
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
            // AtomicFile writes to a new file and replaces the stats file only in finishWrite, so
            // a failed write leaves the earlier contents in place.
            fos = f.startWrite();
            fos.write(p.marshall());
            fos.flush();
            f.finishWrite(fos);
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG,"commitPendingDataToDisk file duration ms:" + diff + " bytes:" + p.dataSize());
        } catch (IOException e) {
            NcLog.E(TAG, "Error writing wifidft statistics");
            f.failWrite(fos);
        } finally {
            p.recycle();
        }
    }
}
