/*
 * Carries a log capture result across a binder call as a Parcelable. CREATOR builds an empty
 * instance and fills it by readFromParcel, which mirrors writeToParcel field by field.
 */
package com.huawei.lcagent.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a binder log capture: the packed zip and what it holds.
 */
public class LogMetricInfo implements Parcelable {
    public static final Creator<LogMetricInfo> CREATOR = new Creator<LogMetricInfo>() {
        @Override
        public LogMetricInfo createFromParcel(Parcel in) {
            LogMetricInfo info = new LogMetricInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public LogMetricInfo[] newArray(int size) {
            return new LogMetricInfo[size];
        }
    };

    public long id;

    public String path;

    public String[] files;

    public String description;

    public String zipTime;

    public LogMetricInfo() {
    }

    /**
     * The read order (id, path, files, description, zipTime) must match the write order exactly.
     */
    public void readFromParcel(Parcel in) {
        id = in.readLong();
        path = in.readString();
        // Returns the array that writeStringArray wrote, or null when files was written as null.
        files = in.createStringArray();
        description = in.readString();
        zipTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeStringArray(files);
        dest.writeString(description);
        dest.writeString(zipTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
