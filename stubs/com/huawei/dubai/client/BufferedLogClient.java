// Stand-in for the device maker's framework class com.huawei.dubai.client.BufferedLogClient: the
// client end of the power-statistics daemon's buffered-log channel. There is no daemon here.
// startToListen registers the client under its type and reports the connection; the daemon's side
// is played by whoever holds the client (the host or a test): request() hands a request in
// through the callback, and takeReplies() takes the logs the client has sent back.
package com.huawei.dubai.client;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BufferedLogClient {
    private static final Map<String, BufferedLogClient> CLIENTS = new ConcurrentHashMap<>();

    private final BufferLogCallback mCallback;

    private final String mType;

    private final List<Reply> mReplies = new ArrayList<>();

    private volatile boolean mConnected;

    public interface BufferLogCallback {
        void onConnectionSuccess();

        void onConnectionFailed();

        void onLogReceived(int magic, Parcel p);
    }

    /** One buffered log sent by the client: its magic and a copy of the parcel data. */
    public static final class Reply {
        public final int magic;

        private final byte[] mData;

        Reply(int magic, byte[] data) {
            this.magic = magic;
            this.mData = data;
        }

        /** A new parcel holding the sent data, positioned at its start. */
        public Parcel parcel() {
            Parcel p = Parcel.obtain();
            p.unmarshall(mData, 0, mData.length);
            p.setDataPosition(0);
            return p;
        }
    }

    public BufferedLogClient(BufferLogCallback callback, String type) {
        mCallback = callback;
        mType = type;
    }

    public void startToListen() {
        if (mCallback == null || mType == null) {
            return;
        }
        CLIENTS.put(mType, this);
        mConnected = true;
        mCallback.onConnectionSuccess();
    }

    /** Sends a buffered log to the daemon; dropped while not connected. The parcel is copied. */
    public void sendBufferedLog(int magic, Parcel p) {
        if (!mConnected || p == null) {
            return;
        }
        synchronized (mReplies) {
            mReplies.add(new Reply(magic, p.marshall()));
        }
    }

    /** The connected client of the given type, or null. */
    public static BufferedLogClient getClient(String type) {
        return CLIENTS.get(type);
    }

    /** The daemon's request with the given magic; the parcel is read from its start. */
    public void request(int magic, Parcel p) {
        p.setDataPosition(0);
        mCallback.onLogReceived(magic, p);
    }

    /** The logs sent since the last call, oldest first. */
    public List<Reply> takeReplies() {
        synchronized (mReplies) {
            List<Reply> replies = new ArrayList<>(mReplies);
            mReplies.clear();
            return replies;
        }
    }
}
