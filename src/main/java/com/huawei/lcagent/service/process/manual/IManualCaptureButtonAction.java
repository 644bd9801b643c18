/*
 * Single callback that runs with an Intent when a button is clicked, and may throw
 * HiViewException.
 */
package com.huawei.lcagent.service.process.manual;

import android.content.Intent;

import com.huawei.lcagent.common.HiViewException;

public interface IManualCaptureButtonAction {
    void onClicked(Intent intent) throws HiViewException;
}
