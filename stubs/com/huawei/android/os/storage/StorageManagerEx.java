// Stand-in for the device maker's framework class StorageManagerEx: volume lookup by UUID and
// volume state, done with android.os.storage.StorageManager's volume list.
package com.huawei.android.os.storage;

import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

public final class StorageManagerEx {
    private StorageManagerEx() {
    }

    /** The volume with the file-system UUID, or null. */
    public static VolumeInfoEx findVolumeByUuid(StorageManager storageManager, String fsUuid) {
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (fsUuid != null && fsUuid.equals(volume.getUuid())) {
                return new VolumeInfoEx(volume);
            }
        }
        return null;
    }

    /** Environment.MEDIA_* state of the volume mounted at the path. */
    public static String getVolumeState(StorageManager storageManager, String mountPoint) {
        return storageManager.getVolumeState(mountPoint);
    }
}
