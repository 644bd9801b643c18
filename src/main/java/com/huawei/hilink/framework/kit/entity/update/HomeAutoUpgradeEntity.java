/*
 * Holds one home's auto-upgrade setting as a fastjson bean: a homeId string and an autoUpgrade
 * int, with the same JSON key on each field and its accessors.
 */
package com.huawei.hilink.framework.kit.entity.update;

import com.alibaba.fastjson.annotation.JSONField;

public class HomeAutoUpgradeEntity {
    @JSONField(name = "autoUpgrade")
    public int mAutoUpgrade;

    @JSONField(name = "homeId")
    public String mHomeId;

    @JSONField(name = "autoUpgrade")
    public int getAutoUpgrade() {
        return mAutoUpgrade;
    }

    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    @JSONField(name = "autoUpgrade")
    public void setAutoUpgrade(int autoUpgrade) {
        this.mAutoUpgrade = autoUpgrade;
    }

    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    @Override
    public String toString() {
        // Only the auto-upgrade value is printed, not the home id.
        return "HomeAutoUpgradeEntity{"+"autoUpgrade='"+mAutoUpgrade+"}";
    }
}
