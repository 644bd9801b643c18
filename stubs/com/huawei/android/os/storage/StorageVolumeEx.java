// Stand-in for the device maker's framework class StorageVolumeEx: the volume's mount path,
// handed on to the hidden StorageVolume.getPath().
package com.huawei.android.os.storage;

import android.os.storage.StorageVolume;

public final class StorageVolumeEx {
    private StorageVolumeEx() {
    }

    public static String getPath(StorageVolume volume) {
        return volume.getPath();
    }
}
