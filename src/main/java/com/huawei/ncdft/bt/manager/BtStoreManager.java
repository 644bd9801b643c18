/*
 * Stores BtStoreable objects as one file per class under "bt/stat" in the device-protected files
 * directory, named by the class's simple name plus ".bin". Each file holds a version long followed
 * by one parcelable or a parcelable array, written through AtomicFile. The public methods take the
 * shared SLOCK around each file access, so accesses made through this class run one at a time. A
 * read that hits a wrong version, an unreadable parcel or a null array entry deletes the file and
 * returns null. replaceList edits a list in memory only and leaves saving to writeArray.
 */
package com.huawei.ncdft.bt.manager;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AtomicFile;

import com.huawei.ncdft.bt.info.BtStoreable;
import com.huawei.ncdft.util.NcDftCommInfo;
import com.huawei.ncdft.util.NcLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * 蓝牙持久化数据管理流
 */
public class BtStoreManager {
    private static final String TAG = "BtDft_" + BtStoreManager.class.getSimpleName();
    private static final String DIR_BT = "bt";
    private static final String DIR_STAT = "stat";
    private static final String CACHE_FORMAT = ".bin";
    /**
     * Written first in every file and compared for exact equality on read, so changing it makes
     * every existing file fail the check and be deleted on its next read.
     */
    private static final long BT_VERSION = 1001;
    private static final Object SLOCK = new Object();
    private static BtStoreManager sInstance;
    /**
     * Fixed once in the constructor. Every file path is this directory plus a class simple name,
     * so two stored classes with the same simple name share one file.
     */
    private File mStatDir;

    private BtStoreManager() {
        File dir = new File(NcDftCommInfo.getInstance()
                .getDeviceProtectedStorageContext()
                .getFilesDir(), DIR_BT);
        mStatDir = new File(dir, DIR_STAT);
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static BtStoreManager getInstance() {
        // Locking on the class object makes the lazy creation happen once, even when several
        // threads make the first call at the same time.
        synchronized (BtStoreManager.class) {
            if (sInstance == null) {
                sInstance = new BtStoreManager();
            }
            return sInstance;
        }
    }

    /**
     * 读取持久化文件，读取单个
     *
     * @param cls 持久化类
     * @param <T> 指定持久化类的类型
     * @return 对应持久化类文件
     */
    public <T extends BtStoreable> T read(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        synchronized (SLOCK) {
            // The file is found by cls's simple name, so cls must be the class whose object was
            // passed to write, since write names the file from the object's runtime class.
            return readFile(cls, new AtomicFile(new File(mStatDir, cls.getSimpleName() + CACHE_FORMAT)));
        }
    }

    /**
     * 读取持久化文件列表
     *
     * @param cls 持久化类
     * @param <T> 指定持久化类的类型
     * @return 对应持久化类文件
     */
    public <T extends BtStoreable> List<T> readList(Class<T> cls) {
        if (cls == null) {
            return null;
        }
        synchronized (SLOCK) {
            // Returns null, not an empty list, when the file is missing, unreadable or holds a
            // null entry; callers must handle that.
            return readArrayFile(cls, new AtomicFile(new File(mStatDir, cls.getSimpleName() + CACHE_FORMAT)));
        }
    }

    /**
     * 读取持久化文件列表并替换文件某条数据
     *
     * @param cls 持久化类
     * @param element 替换数据
     * @param consumer 替换数据策略
     * @param <T> 指定持久化类的类型
     * @return 对应持久化类文件
     */
    public <T extends BtStoreable> List<T> replaceList(Class<T> cls, T element, Predicate<T> consumer) {
        if (cls == null || element == null || consumer == null) {
            return null;
        }
        synchronized (SLOCK) {
            List<T> tList = readList(cls);
            if (tList == null) {
                tList = new ArrayList<>();
            }
            // Example: stored [a, b, c] and a predicate matching only b gives [a, c, element];
            // with no file the result is just [element]. The list is returned but not written
            // back, so a caller must pass it to writeArray to persist it.
            tList.removeIf(consumer);
            tList.add(element);
            return tList;
        }
    }

    /**
     * 写入持久化文件，写入单个
     *
     * @param t 持久化类对象
     * @param <T> 持久化类的类型
     */
    public <T extends BtStoreable> void write(T t) {
        if (t == null) {
            return;
        }
        synchronized (SLOCK) {
            write(t, new AtomicFile(new File(mStatDir, t.getClass().getSimpleName() + CACHE_FORMAT)));
        }
    }

    /**
     * 写入持久化文件，写入多个
     *
     * @param t 持久化类对象的集合
     * @param <T> 持久化类的类型
     */
    public <T extends BtStoreable> void writeArray(Collection<T> t) {
        if (t == null || t.isEmpty()) {
            return;
        }
        // The first element's runtime class sets both the array type and the file name, so
        // readList must be called with that same class to find the data.
        t.stream().findFirst().ifPresent(data -> {
            T[] arr = t.toArray((T[]) Array.newInstance(data.getClass(), 0));
            Class<?> componentType = arr.getClass().getComponentType();
            if (componentType == null) {
                return;
            }
            // Only the file write runs under SLOCK; the collection is copied to an array before
            // the lock is taken.
            synchronized (SLOCK) {
                writeArray(arr, new AtomicFile(new File(mStatDir, componentType.getSimpleName() + CACHE_FORMAT)));
            }
        });
    }

    /**
     * 删除持久化文件
     *
     * @param cls 持久化类
     * @param <T> 指定持久化类的类型
     */
    public <T extends BtStoreable> void delete(Class<T> cls) {
        if (cls == null) {
            return;
        }
        synchronized (SLOCK) {
            new AtomicFile(new File(mStatDir, cls.getSimpleName() + CACHE_FORMAT)).delete();
        }
    }

    private <T extends BtStoreable> T readFile(Class<T> cls, AtomicFile file) {
        Parcel parcel = Parcel.obtain();
        try {
            long start = SystemClock.uptimeMillis();
            // readFully throws an IOException when neither the file nor a backup can be opened,
            // which the catch turns into a null result.
            byte[] data = file.readFully();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before the version long is read.
            parcel.setDataPosition(0);
            NcLog.I(TAG, "read file:" + file.getBaseFile().getName() + " bytes:" + data.length + " time:"
                    + (SystemClock.uptimeMillis() - start) + "ms");
            if (!checkVersionValid(parcel.readLong())) {
                file.delete();
                return null;
            }
            // The class loader of cls is used so the stored Parcelable type can be resolved when
            // it is rebuilt.
            return parcel.readParcelable(cls.getClassLoader());
        } catch (IOException | BadParcelableException e) {
            NcLog.E(TAG, "readFile Throwable");
            // A file that cannot be read or parsed is removed so the next read does not fail on it
            // again; the existence check skips deletion when no file was there.
            if (file.getBaseFile().exists()) {
                file.delete();
                NcLog.E(TAG, "readFile Throwable, delete: " + file.getBaseFile().getName());
            }
        } finally {
            parcel.recycle();
        }
        return null;
    }

    private <T extends BtStoreable> List<T> readArrayFile(Class<T> cls, AtomicFile file) {
        Parcel parcel = Parcel.obtain();
        try {
            long start = SystemClock.uptimeMillis();
            byte[] data = file.readFully();
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            NcLog.I(TAG, "readList file:" + file.getBaseFile().getName() + " bytes:" + data.length + " time:"
                    + (SystemClock.uptimeMillis() - start) + "ms");
            if (!checkVersionValid(parcel.readLong())) {
                file.delete();
                return null;
            }
            Parcelable[] dataArray = parcel.readParcelableArray(cls.getClassLoader());
            List<T> lists = new ArrayList<>(dataArray.length);
            for (int i = 0; i < dataArray.length; i++) {
                T item = (T) dataArray[i];
                // One null entry discards the whole file rather than returning a partial list.
                if (item == null) {
                    file.delete();
                    return null;
                }
                lists.add(item);
            }
            return lists;
        } catch (IOException | BadParcelableException e) {
            NcLog.E(TAG, "readArrayFile Throwable");
            if (file.getBaseFile().exists()) {
                file.delete();
                NcLog.E(TAG, "readArrayFile Throwable, delete: " + file.getBaseFile().getName());
            }
        } finally {
            parcel.recycle();
        }
        return null;
    }

    private boolean checkVersionValid(long version) {
        NcLog.I(TAG, "read check version:" + version + " VERSION:" + BT_VERSION);
        return version == BT_VERSION;
    }

    private <T extends BtStoreable> void write(T t, AtomicFile file) {
        Parcel parcel = Parcel.obtain();
        FileOutputStream fileOutputStream = null;
        try {
            long start = SystemClock.uptimeMillis();
            fileOutputStream = file.startWrite();
            // The version goes first so readers can reject a file before parsing the object.
            parcel.writeLong(BT_VERSION);
            parcel.writeParcelable(t, 0);
            // AtomicFile keeps a backup of the previous contents until finishWrite, and readFully
            // falls back to that backup, so an interrupted write leaves the older data readable.
            fileOutputStream.write(parcel.marshall());
            fileOutputStream.flush();
            NcLog.I(TAG, "write file:" + file.getBaseFile().getName() + " bytes:" + parcel.dataSize() + " time:"
                    + (SystemClock.uptimeMillis() - start) + "ms");
        } catch (IOException ioe) {
            NcLog.E(TAG, "write IOException file: " + file.getBaseFile().getName());
            file.failWrite(fileOutputStream);
        } finally {
            file.finishWrite(fileOutputStream);
            parcel.recycle();
        }
    }

    private <T extends BtStoreable> void writeArray(T[] t, AtomicFile file) {
        Parcel parcel = Parcel.obtain();
        FileOutputStream fileOutputStream = null;
        try {
            long start = SystemClock.uptimeMillis();
            fileOutputStream = file.startWrite();
            parcel.writeLong(BT_VERSION);
            parcel.writeParcelableArray(t, 0);
            fileOutputStream.write(parcel.marshall());
            fileOutputStream.flush();
            NcLog.I(TAG, "writeArray file:" + file.getBaseFile().getName() + " bytes:" + parcel.dataSize()
                    + " size:" + t.length + " time:" + (SystemClock.uptimeMillis() - start) + "ms");
        } catch (IOException ioe) {
            NcLog.E(TAG, "writeArray IOException file: " + file.getBaseFile().getName());
            file.failWrite(fileOutputStream);
        } finally {
            file.finishWrite(fileOutputStream);
            parcel.recycle();
        }
    }
}
