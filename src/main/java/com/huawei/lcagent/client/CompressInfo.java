/*
 * Carries compression progress across a binder call as a Parcelable. CREATOR builds an empty
 * instance and fills it by readFromParcel, which reads the four fields in the order writeToParcel
 * writes them.
 */
package com.huawei.lcagent.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of the running capture's compression: status (0 start, 1 compressing, 2 finished),
 * percent, a note and the current step.
 */
public class CompressInfo implements Parcelable {
    public static final Creator<CompressInfo> CREATOR = new Creator<CompressInfo>() {
        @Override
        public CompressInfo createFromParcel(Parcel in) {
            CompressInfo info = new CompressInfo();
            info.readFromParcel(in);
            return info;
        }

        @Override
        public CompressInfo[] newArray(int size) {
            return new CompressInfo[size];
        }
    };

    public int status;

    public int percent;

    public String text;

    public String process;

    public CompressInfo() {
    }

    public void setCompressInfo(int status, int percent, String text, String process) {
        this.status = status;
        this.percent = percent;
        this.text = text;
        this.process = process;
    }

    /**
     * Must read the same types in the same order that writeToParcel writes: status, percent, text,
     * process. Reordering either side swaps the values of the fields.
     */
    public void readFromParcel(Parcel in) {
        status = in.readInt();
        percent = in.readInt();
        text = in.readString();
        process = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(percent);
        dest.writeString(text);
        dest.writeString(process);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
