/*
 * Holds auto-upgrade settings that fastjson reads and writes as JSON: a type string, a user-level
 * int and a list of per-home entries. Each field and its getter and setter share one @JSONField
 * name, so the JSON key stays the same whichever path fastjson takes.
 */
package com.huawei.hilink.framework.kit.entity.update;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AutoUpgradeEntity {
    /**
     * Each element holds one home id and that home's own auto-upgrade int.
     */
    @JSONField(name = "homeAutoUpgrade")
    public List<HomeAutoUpgradeEntity> mHomeAutoUpgrade;

    @JSONField(name = "type")
    public String mType;

    @JSONField(name = "userAutoUpgrade")
    public int mUserAutoUpgrade;

    @JSONField(name = "homeAutoUpgrade")
    public List<HomeAutoUpgradeEntity> getHomeAutoUpgrade() {
        return mHomeAutoUpgrade;
    }

    @JSONField(name = "type")
    public String getType() {
        return mType;
    }

    @JSONField(name = "userAutoUpgrade")
    public int getUserAutoUpgrade() {
        return mUserAutoUpgrade;
    }

    @JSONField(name = "homeAutoUpgrade")
    public void setHomeAutoUpgrade(List<HomeAutoUpgradeEntity> homeAutoUpgrade) {
        this.mHomeAutoUpgrade = homeAutoUpgrade;
    }

    @JSONField(name = "type")
    public void setType(String type) {
        this.mType = type;
    }

    @JSONField(name = "userAutoUpgrade")
    public void setUserAutoUpgrade(int userAutoUpgrade) {
        this.mUserAutoUpgrade = userAutoUpgrade;
    }

    @Override
    public String toString() {
        // Only the type is printed; the user value and the home list are left out.
        return "AutoUpgradeEntity{"+"type='"+mType+"}";
    }
}
