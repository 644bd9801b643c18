package com.huawei.ncdft;

/**
 * Listener of NcChip Data
 */
public interface NcChipEventListener {
    /**
     * Callback for the chip Event, which will be called once receive the ending message
     *
     * @param event the ended event
     */
    void onDftEventReport(NcChipDftEvent event);
}
