// Stand-in for the device maker's framework class HiEvent: one event for the system event logger
// (an id, named params, child events and attached files). HiView.report records it.
package com.huawei.android.app;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HiEvent {
    private final int id;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final List<String> filePaths = new ArrayList<>();

    public HiEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The value put under name: a boxed value, String, HiEvent or List of HiEvent. */
    public Object get(String name) {
        return params.get(name);
    }

    public Map<String, Object> getParams() {
        return new LinkedHashMap<>(params);
    }

    public List<String> getFilePaths() {
        return new ArrayList<>(filePaths);
    }

    HiEvent put(String name, Object value) {
        params.put(name, value);
        return this;
    }

    public HiEvent putByte(String name, byte value) {
        return put(name, value);
    }

    public HiEvent putShort(String name, short value) {
        return put(name, value);
    }

    public HiEvent putInt(String name, int value) {
        return put(name, value);
    }

    public HiEvent putLong(String name, long value) {
        return put(name, value);
    }

    public HiEvent putString(String name, String value) {
        return put(name, value);
    }

    public HiEvent putHiEvent(String name, HiEvent value) {
        return put(name, value);
    }

    public HiEvent putHiEventArray(String name, HiEvent[] values) {
        return put(name, values == null ? null : new ArrayList<>(Arrays.asList(values)));
    }

    public HiEvent addFilePath(String path) {
        filePaths.add(path);
        return this;
    }

    @Override
    public String toString() {
        return "HiEvent{" + id + " " + params + (filePaths.isEmpty() ? "" : " files=" + filePaths) + "}";
    }
}
