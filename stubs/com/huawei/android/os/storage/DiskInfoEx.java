// Stand-in for the device maker's framework class DiskInfoEx: the kind of a removable disk. A
// public volume id is "public:MAJOR,MINOR"; block major 179 is an SD card (MMC), others are USB.
package com.huawei.android.os.storage;

public class DiskInfoEx {
    private static final String SD_MAJOR = ":179,";

    private final String volumeId;

    DiskInfoEx(String volumeId) {
        this.volumeId = volumeId == null ? "" : volumeId;
    }

    public boolean isSd() {
        return volumeId.contains(SD_MAJOR);
    }

    public boolean isUsb() {
        return !isSd();
    }
}
