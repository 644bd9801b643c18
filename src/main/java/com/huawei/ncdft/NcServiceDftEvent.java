/*
 * Holds one service diagnostic report on its way to the service thread: a domain that selects the
 * handler, an event id and the payload. Each constructor fills only one of the list or Bundle
 * fields and leaves the other null, and handleServiceDftReport checks the Bundle first.
 */
package com.huawei.ncdft;

import android.os.Bundle;

import java.util.List;

public class NcServiceDftEvent {
    private int mDomain;

    private int mEventId;

    private List<String> mListParam;

    private Bundle mBundleParam;

    NcServiceDftEvent(int domain, int eventId, List<String> listParam) {
        this.mDomain = domain;
        this.mEventId = eventId;
        this.mListParam = listParam;
    }

    NcServiceDftEvent(int domain, int eventId, Bundle bundleParam) {
        this.mDomain = domain;
        this.mEventId = eventId;
        this.mBundleParam = bundleParam;
    }

    public int getDomain() {
        return this.mDomain;
    }

    public int getEventId() {
        return this.mEventId;
    }

    public List<String> getListParam() {
        return this.mListParam;
    }

    public Bundle getBundleParam() {
        return this.mBundleParam;
    }
}
