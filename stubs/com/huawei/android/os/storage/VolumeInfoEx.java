// Stand-in for the device maker's framework class VolumeInfoEx: one storage volume and the disk it
// lives on (removable volumes only), made from android.os.storage.StorageVolume.
package com.huawei.android.os.storage;

import android.os.storage.StorageVolume;

public class VolumeInfoEx {
    private final StorageVolume volume;

    VolumeInfoEx(StorageVolume volume) {
        this.volume = volume;
    }

    /** The disk of a removable volume; null for built-in storage. */
    public DiskInfoEx getDisk() {
        return volume.isRemovable() ? new DiskInfoEx(volume.getId()) : null;
    }
}
