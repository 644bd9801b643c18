package com.huawei.ncdft.bt.info;

import android.os.Bundle;
import android.os.Parcel;
import android.util.ArrayMap;

import com.huawei.ncdft.bt.manager.BtChrIMonitorKey;
import com.huawei.ncdft.bt.manager.BtStoreManager;

import java.util.List;

/**
 * base stat event
 *
 */
public abstract class BtChrBaseStatEvent implements BtStoreable {

    /**
     * Codec codes do not follow declaration order, so look them up by value.
     */
    public static final int SIZE_SMALL = 5;
    public static final int SIZE_BIG = 10;
    public static final int SOURCE_CODEC_AAC = 1;
    public static final int SOURCE_CODEC_APTX = 2;
    public static final int SOURCE_CODEC_APTX_HD = 3;
    public static final int SOURCE_CODEC_LDAC = 4;
    public static final int SOURCE_CODEC_LHDC = 5;
    public static final int SOURCE_CODEC_LHDC_LL = 6;
    public static final int SOURCE_CODEC_LC3 = 7;
    public static final int SOURCE_CODEC_LC3_LL = 9;
    public static final int SOURCE_CODEC_L2HC_V1 = 8;
    public static final int SOURCE_CODEC_L2HC_V2 = 10;
    /**
     * Only SBC, AAC, APTX, APTX_HD, LDAC, LHDC and LC3 have a duration bucket in updateCodecDura.
     * The other codes fall through to its default branch.
     */
    public static final int SOURCE_CODEC_SBC = 0;

    public static final int HFP_CODEC_CVSD = 1;
    public static final int HFP_CODEC_MSBC = 2;
    public static final int HFP_CODEC_LC3_32 = 3;

    /**
     * get connect type info
     *
     * @return connect info
     */
    public abstract BtChrIMonitorKey.EventId getEventId();

    private String mBtMacAddress = "";

    /**
     * get bluetooth address
     *
     * @return bluetooth address
     */
    public String getBtMacAddress() {
        return mBtMacAddress;
    }

    /**
     * set bluetooth address
     *
     * @param btMacAddress bluetooth address
     */
    public void setBtMacAddress(String btMacAddress) {
        mBtMacAddress = btMacAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Intentionally writes nothing. Fields go through write and read instead.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * write base info to parcel
     *
     * @param dest  parcel
     * @param flags flags
     */
    public void write(Parcel dest, int flags) {
        // read must consume fields in exactly the order write produces them.
        dest.writeString(mBtMacAddress);
    }

    /**
     * read base info from parcel
     *
     * @param from parcel
     */
    public void read(Parcel from) {
        mBtMacAddress = from.readString();
    }

    /**
     * parse base info
     *
     * @param bundle bundle
     * @param Mac mac
     */
    public void parse(Bundle bundle, String Mac) {
    }

    /**
     * fill stat list
     *
     * @param t    t
     * @param data data
     */
    public static <T extends BtChrBaseStatEvent> void fillStatList(Class<T> t, ArrayMap<String, T> data) {
        if (data == null) {
            return;
        }

        // A null or empty stored list leaves the map unchanged.
        List<T> deviceList = BtStoreManager.getInstance().readList(t);
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }

        for (T btDeviceStat : deviceList) {
            // Entries are keyed by address. A later entry with the same address replaces an
            // earlier one, and existing map entries with other addresses are kept.
            data.put(btDeviceStat.getBtMacAddress(), btDeviceStat);
        }
    }

    /**
     * update codec dura
     *
     * @param codec codec type
     * @param dura  update dura
     * @param info  codac info
     * @return execute result
     */
    public boolean updateCodecDura(int codec, int dura, BtChrStatA2dpHqInfo info) {
        // The return value is inverted: false means the duration was added, true means the codec
        // has no bucket and nothing changed. LHDC accumulates into the Hwa bucket. info must be
        // non-null. The int sums can overflow when durations grow large.
        switch (codec) {
            case SOURCE_CODEC_SBC:
                info.setSbcDura(info.getSbcDura() + dura);
                break;
            case SOURCE_CODEC_AAC:
                info.setAacDura(info.getAacDura() + dura);
                break;
            case SOURCE_CODEC_APTX:
                info.setAptxDura(info.getAptxDura() + dura);
                break;
            case SOURCE_CODEC_APTX_HD:
                info.setAptxHdDura(info.getAptxHdDura() + dura);
                break;
            case SOURCE_CODEC_LDAC:
                info.setLdacDura(info.getLdacDura() + dura);
                break;
            case SOURCE_CODEC_LHDC:
                info.setHwaDura(info.getHwaDura() + dura);
                break;
            case SOURCE_CODEC_LC3:
                info.setLc3Dura(info.getLc3Dura() + dura);
                break;
            default:
                return true;
        }
        return false;
    }
}
