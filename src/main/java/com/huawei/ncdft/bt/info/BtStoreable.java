package com.huawei.ncdft.bt.info;

import android.os.Parcelable;

/**
 * Storable bt info, parcelable.
 *
 */
public interface BtStoreable extends Parcelable {
}
