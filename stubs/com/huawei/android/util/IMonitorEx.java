// Stand-in for the device maker's framework class IMonitorEx: the fault/statistics event channel
// (open a stream, set named params, send, close). Sent streams are kept in memory for tests and
// each send is logged through android.util.Log.
package com.huawei.android.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class IMonitorEx {
    private static final String TAG = "IMonitorEx";
    private static final List<EventStreamEx> SENT = new ArrayList<>();

    private IMonitorEx() {
    }

    /** Opens a stream for the event id; never null. */
    public static EventStreamEx openEventStream(int eventId) {
        return new EventStreamEx(eventId);
    }

    /** Records the stream as sent; false for a null or closed stream. */
    public static boolean sendEvent(EventStreamEx stream) {
        if (stream == null || stream.closed) {
            return false;
        }
        synchronized (SENT) {
            SENT.add(stream);
        }
        Log.i(TAG, "sendEvent " + stream);
        return true;
    }

    /** Closes the stream; null is ignored. */
    public static void closeEventStream(EventStreamEx stream) {
        if (stream != null) {
            stream.closed = true;
        }
    }

    /** Streams sent so far, oldest first (a copy). */
    public static List<EventStreamEx> getSentEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** Sent streams with the given event id, oldest first. */
    public static List<EventStreamEx> getSentEvents(int eventId) {
        List<EventStreamEx> result = new ArrayList<>();
        for (EventStreamEx stream : getSentEvents()) {
            if (stream.getEventId() == eventId) {
                result.add(stream);
            }
        }
        return result;
    }

    public static void clearSentEvents() {
        synchronized (SENT) {
            SENT.clear();
        }
    }

    /**
     * One event: named params (boxed values, Date, or child streams) and array params (lists).
     * The setters act on the stream passed in and return it, so calls chain. A child stream is
     * copied when it is set or filled in.
     */
    public static class EventStreamEx {
        private final int eventId;
        private final Map<String, Object> params = new LinkedHashMap<>();
        private final List<String> dynamicPaths = new ArrayList<>();
        private boolean closed;

        EventStreamEx(int eventId) {
            this.eventId = eventId;
        }

        public int getEventId() {
            return eventId;
        }

        /** The value set under name: a boxed value, String, Date, EventStreamEx or a List for arrays. */
        public Object getParam(String name) {
            synchronized (params) {
                return params.get(name);
            }
        }

        /** The array param under name (empty when none was filled). */
        @SuppressWarnings("unchecked")
        public List<Object> getArrayParam(String name) {
            Object value = getParam(name);
            return value instanceof List ? new ArrayList<>((List<Object>) value) : new ArrayList<>();
        }

        public Map<String, Object> getParams() {
            synchronized (params) {
                return new LinkedHashMap<>(params);
            }
        }

        public List<String> getDynamicPaths() {
            return new ArrayList<>(dynamicPaths);
        }

        public boolean isClosed() {
            return closed;
        }

        @SuppressWarnings("unchecked")
        private EventStreamEx copy() {
            EventStreamEx copy = new EventStreamEx(eventId);
            for (Map.Entry<String, Object> param : getParams().entrySet()) {
                Object value = param.getValue();
                copy.params.put(param.getKey(), value instanceof List ? new ArrayList<>((List<Object>) value) : value);
            }
            copy.dynamicPaths.addAll(dynamicPaths);
            return copy;
        }

        private EventStreamEx put(String name, Object value) {
            synchronized (params) {
                params.put(name, value);
            }
            return this;
        }

        @SuppressWarnings("unchecked")
        private EventStreamEx add(String name, Object value) {
            synchronized (params) {
                Object list = params.get(name);
                if (!(list instanceof List)) {
                    list = new ArrayList<Object>();
                    params.put(name, list);
                }
                ((List<Object>) list).add(value);
            }
            return this;
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, byte value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, short value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, int value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, long value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, float value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, boolean value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, String value) {
            return stream.put(name, value);
        }

        public EventStreamEx setParam(EventStreamEx stream, String name, Date value) {
            return stream.put(name, value);
        }

        /** Keeps a copy of value as it is now, like the real stream does. */
        public EventStreamEx setParam(EventStreamEx stream, String name, EventStreamEx value) {
            return stream.put(name, value == null ? null : value.copy());
        }

        /** Appends one element to the array param. */
        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, byte value) {
            return stream.add(name, value);
        }

        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, short value) {
            return stream.add(name, value);
        }

        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, int value) {
            return stream.add(name, value);
        }

        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, long value) {
            return stream.add(name, value);
        }

        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, String value) {
            return stream.add(name, value);
        }

        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, EventStreamEx value) {
            return stream.add(name, value == null ? null : value.copy());
        }

        /** Sets the whole array param to the given values. */
        public EventStreamEx fillArrayParam(EventStreamEx stream, String name, int[] values) {
            List<Object> list = new ArrayList<>();
            for (int value : values) {
                list.add(value);
            }
            return stream.put(name, list);
        }

        /** Adds a file to carry with the event. */
        public EventStreamEx addDynamicPath(EventStreamEx stream, String path) {
            stream.dynamicPaths.add(path);
            return stream;
        }

        @Override
        public String toString() {
            return "EventStreamEx{" + eventId + " " + getParams()
                    + (dynamicPaths.isEmpty() ? "" : " files=" + dynamicPaths) + "}";
        }
    }
}
