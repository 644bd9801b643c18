/*
 * Keeps per-SSID Wi-Fi statistics from WifiDftHandler for one Wi-Fi instance (mIndex 0, 1 or 2).
 * Each SSID's stats are stored in a separate AtomicFile named by that SSID, inside a per-instance
 * directory, and each saved SSID is sent as its own IMonitorEx event. readLocked picks the current
 * SSID, clears the handler's counters and loads that SSID's saved file into them; later writes
 * store the handler's dump for that SSID only. triggerStatsReport first saves the current SSID
 * synchronously, then reads back each known file, sends it and deletes the files that were sent.
 * Background writes lock on the AtomicFile itself and are dropped if a delete changed
 * mResetGeneration after they were queued.
 */
package com.huawei.ncdft.wifi.stat;

import android.content.Context;
import android.os.Parcel;
import android.os.ParcelFormatException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AtomicFile;

import com.huawei.android.util.IMonitorEx;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;
import com.huawei.ncdft.wifi.NcWifiDftManager;
import com.huawei.ncdft.wifi.WifiDftHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WifiSsidStat {
    private static final String TAG = "WifiStatSsid";

    private static final int VERSION = 3;
    /**
     * Byte size of the leading version int. Report reading skips this many bytes, and a dump no
     * larger than this holds only the version.
     */
    private static final int VERSION_DATA_SIZE_BYTE = 4;
    /**
     * Index 1 uses SSID_STAT2_DIR, index 2 uses SSID_STAT3_DIR, and any other index uses
     * SSID_STAT_DIR.
     */
    private static final String SSID_STAT_DIR = "SsidStat/";
    private static final String SSID_STAT2_DIR = "Wifi2SsidStat/";
    private static final String SSID_STAT3_DIR = "Wifi3SsidStat/";

    private File mSsidStatDir;
    /**
     * Maps each SSID to its stats file; keys come from existing file names at start-up and from
     * readLocked after that.
     */
    private ArrayMap<String, AtomicFile> mSsidStatsFiles;
    /**
     * SSID that writes go to; it stays null until readLocked receives a non-empty SSID.
     */
    private String mCurrentSsid;
    private WifiDftHandler mDftHandler;
    private int mIndex;
    private Context mContext;
    /**
     * Incremented under a file's lock on each delete in triggerStatsReport, so an async write
     * captured before the delete sees a changed value and does not recreate the file.
     */
    private volatile int mResetGeneration;

    public WifiSsidStat(WifiDftHandler handler, int index) {
        mIndex = index;
        mDftHandler = handler;
        mContext = NcDftCommInfo.getInstance().getDeviceProtectedStorageContext();
        ssidStatInitalize();
    }

    private void ssidStatInitalize() {
        mSsidStatsFiles = new ArrayMap<>();
        String SsidSubPath;
        if (mIndex == 1) {
            SsidSubPath = SSID_STAT2_DIR;
        } else if (mIndex == 2) {
            SsidSubPath = SSID_STAT3_DIR;
        } else {
            SsidSubPath = SSID_STAT_DIR;
        }
        mSsidStatDir = new File(mContext.getFilesDir(), SsidSubPath);
        // If the path is missing or is a plain file, whatever is there is deleted and an empty
        // directory is created; the map stays empty because there is nothing to load.
        if (!mSsidStatDir.exists() || !mSsidStatDir.isDirectory()) {
            boolean result;

            result = mSsidStatDir.delete();
            if (result) {
                NcLog.I(TAG, "SsidStat del success");
            }

            result = mSsidStatDir.mkdir();
            if (result) {
                NcLog.I(TAG, "SsidStat mkdir success");
            }
            return;
        }
        // Each existing file becomes an entry keyed by its name, which is the SSID it was saved
        // under, so stats saved earlier can still be reported.
        File[] files = mSsidStatDir.listFiles();
        NcLog.I(TAG, "ssidStat Initalize: " + mSsidStatDir.length());
        if (files != null && files.length != 0) {
            for (File f : files) {
                mSsidStatsFiles.put(f.getName(), new AtomicFile(f));
            }
        }
    }

    public void readLocked(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return;
        }
        // Counters are cleared before loading, so an SSID with no file starts from zero instead of
        // carrying over the previous SSID's values.
        mDftHandler.wifiDftComponentSsidStatReset(mIndex);
        // This is set before the path check. If the check fails, no map entry is added, so later
        // writes find a null file and are skipped with a log.
        mCurrentSsid = ssid;

        if (mSsidStatsFiles.containsKey(mCurrentSsid)) {
            readLocked(mSsidStatsFiles.get(mCurrentSsid));
        } else {
            // A new SSID only gets a map entry here; its file is created on the first write.
            File ssidStatFile = new File(mSsidStatDir, ssid);
            // The SSID is used as a file name, so a name containing path separators could resolve
            // outside mSsidStatDir; such a name is rejected unless its canonical parent is exactly
            // the stat directory.
            if (!isInSsidStatDir(ssidStatFile)) {
                NcLog.E(TAG, "ssid stat file not in stat dir");
                return;
            }
            mSsidStatsFiles.put(mCurrentSsid, new AtomicFile(ssidStatFile));
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so "../x" resolves to a parent outside the
     * directory and returns false; an IOException also returns false.
     */
    private boolean isInSsidStatDir(File file) {
        try {
            File dir = mSsidStatDir.getCanonicalFile();
            return dir.equals(file.getCanonicalFile().getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    public void writeAsyncLocked() {
        if (!TextUtils.isEmpty(mCurrentSsid)) {
            writeStatsLocked(mSsidStatsFiles.get(mCurrentSsid), false);
        }
    }

    public void writeSyncLocked() {
        if (!TextUtils.isEmpty(mCurrentSsid)) {
            writeStatsLocked(mSsidStatsFiles.get(mCurrentSsid), true);
        }
    }

    public void triggerStatsReport() {
        if (mSsidStatsFiles.size() == 0) {
            return;
        }
        List<String> processedSsid = new ArrayList<>();

        // Saves the current SSID synchronously, so the loops below read its latest counters from
        // disk.
        writeSyncLocked();
        // For index 0, NcWifiDftManager decides for each SSID whether it is reported, and declined
        // SSIDs are kept for a later trigger; other indexes report every SSID.
        if (mIndex == 0) {
            NcWifiDftManager nc = NcWifiDftManager.getInstance();
            for (Map.Entry<String, AtomicFile> entry : mSsidStatsFiles.entrySet()) {
                IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909001004);
                if (nc.handleSsidStatRecordReport(entry.getKey(), stream)) {
                    // A stream is opened and closed for each SSID, but sent only when
                    // handleSsidStatRecordReport returned true.
                    handleSsidStatEventReport(entry.getValue(), stream);
                    IMonitorEx.sendEvent(stream);
                    processedSsid.add(entry.getKey());
                }
                IMonitorEx.closeEventStream(stream);
            }
            nc.resetSsidStatRecord();
        } else {
            for (Map.Entry<String, AtomicFile> entry : mSsidStatsFiles.entrySet()) {
                IMonitorEx.EventStreamEx stream = IMonitorEx.openEventStream(909001004);
                handleSsidStatEventReport(entry.getValue(), stream);
                IMonitorEx.sendEvent(stream);
                IMonitorEx.closeEventStream(stream);
                processedSsid.add(entry.getKey());
            }
        }

        // Only reported SSIDs lose their map entry and file. Taking the file's lock and
        // incrementing mResetGeneration first makes any pending async write for that SSID skip.
        mDftHandler.wifiDftComponentSsidStatReset(mIndex);
        for (String ssid : processedSsid) {
            AtomicFile file = mSsidStatsFiles.remove(ssid);
            if (file != null) {
                synchronized (file) {
                    mResetGeneration++;
                    file.delete();
                }
            }
        }

        // One error is logged for each SSID that was not reported; those SSIDs keep their files
        // for the next trigger.
        for (Map.Entry<String, AtomicFile> entry : mSsidStatsFiles.entrySet()) {
            NcLog.E(TAG, "legacy ssid stat report fail, next time retigger");
        }
    }

    private void handleSsidStatEventReport(AtomicFile file, IMonitorEx.EventStreamEx stream) {
        Parcel p = Parcel.obtain();
        try {
            long start = SystemClock.uptimeMillis();
            byte[] data = file.readFully();
            p.unmarshall(data, 0, data.length);
            // Skips the version int without checking it, so the handler starts reading at the
            // first value after it.
            p.setDataPosition(VERSION_DATA_SIZE_BYTE);
            mDftHandler.handleSsidStatEventReport(p, stream, mIndex);
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG, "readLocked SsidStat stats file bytes:" + data.length + " takes ms:" + diff);
        } catch (ParcelFormatException e) {
            NcLog.E(TAG, "readLocked SsidStat parcel error");
        } catch (Exception e) {
            NcLog.E(TAG, "readLocked SsidStat Error");
        } finally {
            p.recycle();
        }
    }

    /**
     * Called only by readLocked on an unreadable file. It clears the counters and deletes that
     * file, but keeps the map entry so the next write creates the file again.
     */
    private void resetStatsLocked(AtomicFile file) {
        NcLog.W(TAG, "resetStatsLocked");
        mDftHandler.wifiDftComponentSsidStatReset(mIndex);
        if (file != null) {
            file.delete();
        }
    }

    private void readSummaryFromParcel(Parcel in) throws ParcelFormatException {
        int version = in.readInt();
        // Returns before the handler reads, leaving the counters cleared; the file stays until the
        // next write for this SSID replaces it.
        if (version != VERSION) {
            NcLog.E("WifiSsidStat", "readFromParcel: version got " + version + ", expected " + VERSION
                    + "; erasing old stats");
            return;
        }
        mDftHandler.wifiDftComponentSsidStatStart(in, mIndex);
    }

    private void writeSummaryToParcel(Parcel out) {
        out.writeInt(VERSION);
        mDftHandler.wifiDftComponentSsidStatDump(out, mIndex);
    }

    private void readLocked(AtomicFile file) {
        Parcel p = Parcel.obtain();
        try {
            long start = SystemClock.uptimeMillis();
            byte[] data = file.readFully();
            p.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end of the data, so it is rewound for the
            // version int to be read first.
            p.setDataPosition(0);
            readSummaryFromParcel(p);
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG, "readLocked stats file bytes:" + data.length + " takes ms:" + diff);
        } catch (ParcelFormatException e) {
            // Reset everything
            NcLog.E(TAG, "Parcel Format error");
            resetStatsLocked(file);
        } catch (FileNotFoundException e) {
            // The SSID has an entry but no file yet, which is the usual case for an SSID first
            // seen in readLocked; the counters stay cleared.
            NcLog.E(TAG, "file not found");
        } catch (Exception e) {
            // Reset everything
            NcLog.E(TAG, "read error");
            resetStatsLocked(file);
        } finally {
            p.recycle();
        }
    }

    private void writeStatsLocked(AtomicFile file, boolean sync) {
        long start;
        if (file == null) {
            NcLog.E(TAG, "writeStatsLocked file null");
            return;
        }

        Parcel p = Parcel.obtain();
        start = SystemClock.uptimeMillis();
        writeSummaryToParcel(p);
        // For index 1, a dump that holds only the 4-byte version means the handler added nothing,
        // so nothing is written. For example, dataSize 4 is skipped and dataSize 8 is written.
        if (mIndex == 1 && (p.dataSize() <= VERSION_DATA_SIZE_BYTE)) {
            NcLog.E(TAG, "writeStatsLocked only write version");
            p.recycle();
        } else {
            long diff = SystemClock.uptimeMillis() - start;
            NcLog.I(TAG, "writeSummaryToParcel duration ms:" + diff + " bytes:" + p.dataSize());
            writeParcelToFileLocked(p, file, sync);
        }
    }

    /**
     * should pass in parcel{p}, which only be used in readonly mode, otherwise it may brings
     * inconsistent status to another thread
     */
    private void writeParcelToFileLocked(Parcel p, AtomicFile f, boolean sync) {
        if (sync) {
            // Locking on the AtomicFile serializes commits with the deletes in triggerStatsReport,
            // which lock on the same object.
            synchronized (f) {
                commitPendingDataToDisk(p, f);
            }
        } else {
            // The generation is read on the calling thread. If triggerStatsReport deletes the file
            // before this thread gets the lock, the values differ, and the Parcel is recycled
            // without being written, so a reported file is not recreated with old counters.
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
            // AtomicFile swaps in the new data only in finishWrite; failWrite discards the partial
            // file and leaves the earlier contents.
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
            // The Parcel is recycled on success and on failure; the skip path above recycles it
            // itself.
            p.recycle();
        }
    }
}
