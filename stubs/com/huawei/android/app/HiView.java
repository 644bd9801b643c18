// Stand-in for the device maker's framework class HiView: reports HiEvents to the system event
// logger. Reported events are kept in memory for tests and each is logged through android.util.Log.
package com.huawei.android.app;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HiView {
    private static final List<HiEvent> REPORTED = new ArrayList<>();

    private HiView() {
    }

    public static void report(HiEvent event) {
        if (event == null) {
            return;
        }
        synchronized (REPORTED) {
            REPORTED.add(event);
        }
        Log.i("HiView", "report " + event);
    }

    public static HiEvent byPair(int id, String name, String value) {
        return new HiEvent(id).putString(name, value);
    }

    public static HiEvent byPair(int id, String name, int value) {
        return new HiEvent(id).putInt(name, value);
    }

    /** An event whose params are the members of the JSON object text (none when it is not JSON). */
    public static HiEvent byJson(int id, String json) {
        try {
            return byJson(id, new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            Log.w("HiView", "byJson " + id + ": not a JSON object: " + json);
            return new HiEvent(id);
        }
    }

    public static HiEvent byJson(int id, JSONObject json) {
        HiEvent event = new HiEvent(id);
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                event.put(key, json.opt(key));
            }
        }
        return event;
    }

    /** Events reported so far, oldest first (a copy). */
    public static List<HiEvent> getReported() {
        synchronized (REPORTED) {
            return new ArrayList<>(REPORTED);
        }
    }

    /** Reported events with the given id, oldest first. */
    public static List<HiEvent> getReported(int id) {
        List<HiEvent> result = new ArrayList<>();
        for (HiEvent event : getReported()) {
            if (event.getId() == id) {
                result.add(event);
            }
        }
        return result;
    }

    public static void clearReported() {
        synchronized (REPORTED) {
            REPORTED.clear();
        }
    }
}
