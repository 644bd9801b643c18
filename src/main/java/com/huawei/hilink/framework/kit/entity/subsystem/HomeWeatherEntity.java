/*
 * Holds one home's weather report as a fastjson-mapped bean. Every scalar reading, from
 * temperature to wind speed, is kept as a String exactly as it appears in the JSON, so no parsing
 * or unit conversion happens here. Air-quality values sit in a nested AqiInfo object under the key
 * aqi. Each field and its getter and setter carry the same @JSONField name, so the JSON key is the
 * same whether fastjson binds through the public field or through the accessors. Nothing is
 * validated, and a key missing from the JSON leaves its field null.
 */
package com.huawei.hilink.framework.kit.entity.subsystem;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 天气实体类
 */
public class HomeWeatherEntity {
    /**
     * The only field that ties this report to a home; it is null if the JSON has no homeId key.
     */
    @JSONField(name = "homeId")
    public String mHomeId;

    /**
     * Kept as text rather than a number, so callers must parse it themselves and handle null or
     * non-numeric content.
     */
    @JSONField(name = "temperature")
    public String mTemperature;

    // 体感温度
    @JSONField(name = "realFeel")
    public String mRealFeel;

    @JSONField(name = "humidity")
    public String mHumidity;

    @JSONField(name = "sunRise")
    public String mSunRise;

    @JSONField(name = "sunSet")
    public String mSunSet;

    @JSONField(name = "moonRise")
    public String mMoonRise;

    @JSONField(name = "moonSet")
    public String mMoonSet;

    // 紫外线
    @JSONField(name = "uvIndex")
    public String mUvIndex;

    // 紫外线描述
    @JSONField(name = "uvIndexText")
    public String mUvIndexText;

    /**
     * An opaque String under key weatherId; nothing in this class maps it to a description.
     */
    @JSONField(name = "weatherId")
    public String mWeatherId;

    /**
     * Null when the JSON has no aqi object, so callers must check it before reading any AqiInfo
     * value.
     */
    @JSONField(name = "aqi")
    public AqiInfo mAqi;

    @JSONField(name = "windLevel")
    public String mWindLevel;

    // 风速
    @JSONField(name = "windSpeed")
    public String mWindSpeed;

    /**
     * Each accessor repeats its field's key, so the JSON name stays fixed as long as the
     * annotation is kept, even if the field or method is renamed.
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "temperature")
    public String getTemperature() {
        return mTemperature;
    }

    @JSONField(name = "realFeel")
    public String getRealFeel() {
        return mRealFeel;
    }

    @JSONField(name = "humidity")
    public String getHumidity() {
        return mHumidity;
    }

    @JSONField(name = "sunRise")
    public String getSunRise() {
        return mSunRise;
    }

    @JSONField(name = "sunSet")
    public String getSunSet() {
        return mSunSet;
    }

    @JSONField(name = "uvIndex")
    public String getUvIndex() {
        return mUvIndex;
    }

    @JSONField(name = "uvIndexText")
    public String getUvIndexText() {
        return mUvIndexText;
    }

    @JSONField(name = "moonRise")
    public String getMoonRise() {
        return mMoonRise;
    }

    @JSONField(name = "moonSet")
    public String getMoonSet() {
        return mMoonSet;
    }

    @JSONField(name = "weatherId")
    public String getWeatherId() {
        return mWeatherId;
    }

    @JSONField(name = "aqi")
    public AqiInfo getAqi() {
        return mAqi;
    }

    @JSONField(name = "windLevel")
    public String getWindLevel() {
        return mWindLevel;
    }

    @JSONField(name = "windSpeed")
    public String getWindSpeed() {
        return mWindSpeed;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @JSONField(name = "temperature")
    public void setTemperature(String temperature) {
        this.mTemperature = temperature;
    }

    @JSONField(name = "realFeel")
    public void setRealFeel(String realFeel) {
        this.mRealFeel = realFeel;
    }

    @JSONField(name = "humidity")
    public void setHumidity(String humidity) {
        this.mHumidity = humidity;
    }

    @JSONField(name = "sunRise")
    public void setSunRise(String sunRise) {
        this.mSunRise = sunRise;
    }

    @JSONField(name = "sunSet")
    public void setSunSet(String sunSet) {
        this.mSunSet = sunSet;
    }

    @JSONField(name = "uvIndex")
    public void setUvIndex(String uvIndex) {
        this.mUvIndex = uvIndex;
    }

    @JSONField(name = "uvIndexText")
    public void setUvIndexText(String uvIndexText) {
        this.mUvIndexText = uvIndexText;
    }

    @JSONField(name = "moonRise")
    public void setMoonRise(String moonRise) {
        this.mMoonRise = moonRise;
    }

    @JSONField(name = "moonSet")
    public void setMoonSet(String moonSet) {
        this.mMoonSet = moonSet;
    }

    @JSONField(name = "weatherId")
    public void setWeatherId(String weatherId) {
        this.mWeatherId = weatherId;
    }

    @JSONField(name = "aqi")
    public void setAqi(AqiInfo aqi) {
        this.mAqi = aqi;
    }

    @JSONField(name = "windLevel")
    public void setWindLevel(String windLevel) {
        this.mWindLevel = windLevel;
    }

    @JSONField(name = "windSpeed")
    public void setWindSpeed(String windSpeed) {
        this.mWindSpeed = windSpeed;
    }

    /**
     * Air-quality values, each kept as a String under its own key. The class is static, so it can
     * be created without an enclosing HomeWeatherEntity instance.
     */
    public static class AqiInfo {
        @JSONField(name = "co")
        public String mCo;

        /**
         * Kept under key lv as text; nothing here checks its content or range.
         */
        @JSONField(name = "lv")
        public String mLv;

        @JSONField(name = "o3")
        public String mO3;

        @JSONField(name = "no2")
        public String mNo2;

        @JSONField(name = "pm10")
        public String mPm10;

        @JSONField(name = "pm25")
        public String mPm25;

        @JSONField(name = "so2")
        public String mSo2;

        @JSONField(name = "co")
        public String getCo() {
            return mCo;
        }

        @JSONField(name = "lv")
        public String getLv() {
            return mLv;
        }

        @JSONField(name = "o3")
        public String getO3() {
            return mO3;
        }

        /**
         * Despite its name, this getter returns mNo2, the value bound to key no2.
         */
        @JSONField(name = "no2")
        public String getOwnerHomeId() {
            return mNo2;
        }

        @JSONField(name = "pm10")
        public String getPm10() {
            return mPm10;
        }

        @JSONField(name = "pm25")
        public String getPm25() {
            return mPm25;
        }

        @JSONField(name = "so2")
        public String getSo2() {
            return mSo2;
        }

        @JSONField(name = "co")
        public void setCo(String co) {
            this.mCo = co;
        }

        @JSONField(name = "lv")
        public void setLv(String lv) {
            this.mLv = lv;
        }

        @JSONField(name = "o3")
        public void setO3(String o3) {
            this.mO3 = o3;
        }

        /**
         * Despite its name, this setter stores its argument into mNo2, so it writes the value
         * serialized under key no2.
         */
        @JSONField(name = "no2")
        public void setOwnerHomeId(String ownerHomeId) {
            this.mNo2 = ownerHomeId;
        }

        @JSONField(name = "pm10")
        public void setPm10(String pm10) {
            this.mPm10 = pm10;
        }

        @JSONField(name = "pm25")
        public void setPm25(String pm25) {
            this.mPm25 = pm25;
        }

        @JSONField(name = "so2")
        public void setSo2(String so2) {
            this.mSo2 = so2;
        }

    }
}
