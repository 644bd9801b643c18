/*
 * Singleton bridge between the service and a buffered log server, reached through
 * BufferedLogClient. The constructor wires an inner handler into the client, and init starts
 * listening. The handler then reports a successful connection to every registered callback,
 * retries failed connections, and routes each received Parcel to the one callback registered for
 * its magic number. sendBufferedLog passes outgoing Parcels to the same client.
 */
package com.huawei.dubai.process;

import android.os.Parcel;
import android.util.SparseArray;

import com.huawei.dubai.client.BufferedLogClient;
import com.huawei.dubai.utils.DubaiLog;

public class BufferedLogAgent {
    private static final String BUFFERED_LOG_TYPE = "DubaiService";

    /**
     * Magic numbers key both callback registration and the messages sent and received. Each magic
     * may have only one callback.
     */
    public static final int MAGIC_SETTINGS = 0;
    public static final int MAGIC_MOBILEPHONE = 1;
    public static final int MAGIC_PACKAGE_VERSION = 2;
    public static final int MAGIC_FETCH_MODEM_LOG = 3;
    public static final int MAGIC_USER_EXPERIENCE = 4;
    public static final int MAGIC_WIFI_CHIPSET_DATA = 5;
    public static final int MAGIC_BT_CHIPSET_DATA = 6;

    private BufferedLogClient mClient;

    private BufferedLogAgent.BufferedLogHandler mLogHandler;

    private final SparseArray<Callback> mCallbacks = new SparseArray<>();

    private volatile static BufferedLogAgent sInstance;

    public interface Callback {
        void onConnectBufferedLogServer();

        void onBufferedLogReceived(int magic, Parcel p);
    }

    public static synchronized BufferedLogAgent getInstance() {
        if (sInstance == null) {
            sInstance = new BufferedLogAgent();
        }
        return sInstance;
    }

    public void init() {
        mClient.startToListen();
    }

    /**
     * Returns false for a null callback, or for a magic that already has one; in that case the
     * existing callback stays in place.
     */
    public boolean registerCallback(int magic, Callback cb) {
        synchronized (mCallbacks) {
            if (cb == null) {
                return false;
            }

            if (mCallbacks.indexOfKey(magic) >= 0) {
                DubaiLog.err("Already registr for: " + magic);
                return false;
            }
            mCallbacks.put(magic, cb);
            return true;
        }
    }

    public void unregisterCallback(int magic) {
        synchronized (mCallbacks) {
            if (mCallbacks.indexOfKey(magic) >= 0) {
                mCallbacks.remove(magic);
            }
        }
    }

    public void sendBufferedLog(int magic, Parcel p) {
        if (p == null) {
            return;
        }
        mClient.sendBufferedLog(magic, p);
    }

    private class BufferedLogHandler implements BufferedLogClient.BufferLogCallback {
        private static final int RETRY_MAX = 3;

        /**
         * Counts the remaining reconnect attempts. It starts at 3, drops by one per failure and is
         * restored on success, so at most three reconnects follow one another without a success in
         * between.
         */
        private int mRetry = RETRY_MAX;

        @Override
        public void onConnectionSuccess() {
            DubaiLog.info("Connect to buffered log server success");

            synchronized (mCallbacks) {
                for (int i = 0; i < mCallbacks.size(); i++) {
                    Callback cb = mCallbacks.valueAt(i);
                    cb.onConnectBufferedLogServer();
                }
            }

            mRetry = RETRY_MAX;
        }

        @Override
        public void onConnectionFailed() {
            // Once mRetry reaches 0, further failures are ignored and nothing restarts listening
            // until init is called again.
            if (mRetry <= 0) {
                return;
            }
            DubaiLog.warn("Connect to buffered log server failed, reconnecting...");
            mClient.startToListen();
            mRetry--;
        }

        @Override
        public void onLogReceived(int magic, Parcel p) {
            DubaiLog.info("Received buffered log, magic: " + magic);
            Callback cb = null;
            synchronized (mCallbacks) {
                cb = mCallbacks.get(magic);
                if (cb == null) {
                    DubaiLog.err("No callback for: " + magic);
                    return;
                }
                // The callback runs with the lock held, so it cannot be unregistered concurrently
                // while it handles the Parcel.
                cb.onBufferedLogReceived(magic, p);
            }
        }
    }

    private BufferedLogAgent() {
        mLogHandler = new BufferedLogHandler();
        mClient = new BufferedLogClient(mLogHandler, BUFFERED_LOG_TYPE);
    }
}
