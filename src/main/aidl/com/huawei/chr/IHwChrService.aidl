package com.huawei.chr;

import android.os.PersistableBundle;

/**
 * Client side of the system's "chr_service": takes data rows for a module/fault id.
 */
interface IHwChrService {
    void requestChrDataSync(int moduleId, int faultId, in PersistableBundle data);
}
