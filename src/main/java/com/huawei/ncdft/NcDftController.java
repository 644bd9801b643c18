package com.huawei.ncdft;

/**
 * The interface of NcDftController
 */
public interface NcDftController {

    /**
     * Trigger the chip Event Report
     *
     * @param eventId the dft event ID
     */
    boolean triggerChipEventReport(int eventId);
}
