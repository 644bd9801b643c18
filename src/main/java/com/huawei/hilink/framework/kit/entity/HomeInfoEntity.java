package com.huawei.hilink.framework.kit.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.utils.FuzzyData;

import java.io.Serializable;

/**
 * Home information
 */
public class HomeInfoEntity implements Serializable {
    /**
     * Default serial version UID
     */
    public static final long serialVersionUID = 5340831758441413791L;

    /**
     * home id
     */
    @JSONField(name = "homeId")
    public String mHomeId;

    /**
     * home name
     */
    @JSONField(name = "name")
    public String mName;

    /**
     * hub device id
     */
    @JSONField(name = "hubDeviceId")
    public String mHubDeviceId;

    /**
     * role in home
     */
    @JSONField(name = "role")
    public String mRole;

    /**
     * is merged
     */
    @JSONField(name = "merged")
    public boolean mIsMerged;

    /**
     * home summary
     */
    @JSONField(name = "summary")
    public Summary mSummary;

    /**
     * description
     */
    @JSONField(name = "description")
    public String mDescription;

    /**
     * merge information of home
     */
    @JSONField(name = "mergeInfo")
    public MergeInfo mMergeInfo;

    /**
     * confirm status
     */
    @JSONField(name = "confirmStatus")
    public String mConfirmStatus;

    /**
     * home type
     */
    public String mHomeType;

    /**
     * home information entity
     */
    public HomeInfoEntity() {
    }

    /**
     * Get confirm status
     *
     * @return confirm status
     */
    @JSONField(name = "confirmStatus")
    public String getConfirmStatus() {
        return mConfirmStatus;
    }

    /**
     * Get description
     *
     * @return description
     */
    @JSONField(name = "description")
    public String getDescription() {
        return mDescription;
    }

    /**
     * Get the home Id
     *
     * @return Home Id
     */
    @JSONField(name = "homeId")
    public String getHomeId() {
        return mHomeId;
    }

    /**
     * Get home type
     *
     * @return home type
     */
    @JSONField(name = "homeType")
    public String getHomeType() {
        // The field has no annotation of its own, so the key "homeType" comes from this getter and
        // its setter.
        return mHomeType;
    }

    /**
     * Get Hub Device Id
     *
     * @return HubDevice Id
     */
    @JSONField(name = "hubDeviceId")
    public String getHubDeviceId() {
        return mHubDeviceId;
    }

    /**
     * Get the merge information of the home
     *
     * @return Merge information
     */
    @JSONField(name = "mergeInfo")
    public MergeInfo getMergeInfo() {
        // Null when the input carries no "mergeInfo" object.
        return mMergeInfo;
    }

    /**
     * Get home name
     *
     * @return Home name
     */
    @JSONField(name = "name")
    public String getName() {
        // The home name is exchanged under the key "name", not "homeName" as in
        // HiLinkDeviceEntity.
        return mName;
    }

    /**
     * Get role in home
     *
     * @return Role in home
     */
    @JSONField(name = "role")
    public String getRole() {
        return mRole;
    }

    /**
     * Get home summary
     *
     * @return Home summary
     */
    @JSONField(name = "summary")
    public Summary getSummary() {
        // Null when the input carries no "summary" object.
        return mSummary;
    }

    /**
     * Is it merged ？
     *
     * @return true is merged
     */
    @JSONField(name = "merged")
    public boolean isMerged() {
        // Written and read under the key "merged". The boolean defaults to false when that key is
        // absent.
        return mIsMerged;
    }

    /**
     * Set confirm status
     *
     * @param status confirm status
     */
    @JSONField(name = "confirmStatus")
    public void setConfirmStatus(String status) {
        this.mConfirmStatus = status;
    }

    /**
     * Set description
     *
     * @param description Description
     */
    @JSONField(name = "description")
    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Set Home Id
     *
     * @param homeId Home Id
     */
    @JSONField(name = "homeId")
    public void setHomeId(String homeId) {
        this.mHomeId = homeId;
    }

    /**
     * Set Home Type
     *
     * @param homeType Home Type
     */
    @JSONField(name = "homeType")
    public void setHomeType(String homeType) {
        this.mHomeType = homeType;
    }

    /**
     * Set HubDevice Id
     *
     * @param hubDeviceId HubDevice Id
     */
    @JSONField(name = "hubDeviceId")
    public void setHubDeviceId(String hubDeviceId) {
        this.mHubDeviceId = hubDeviceId;
    }

    /**
     * Set merge information of the home
     *
     * @param mergeInfo Merge information
     */
    @JSONField(name = "mergeInfo")
    public void setMergeInfo(MergeInfo mergeInfo) {
        this.mMergeInfo = mergeInfo;
    }

    /**
     * Set it is merged
     *
     * @param work true is merged
     */
    @JSONField(name = "merged")
    public void setMerged(boolean work) {
        // Stores the value read from the "merged" key.
        this.mIsMerged = work;
    }

    /**
     * Set home name
     *
     * @param homeName Home name
     */
    @JSONField(name = "name")
    public void setName(String homeName) {
        this.mName = homeName;
    }

    /**
     * Set role in home
     *
     * @param homeRole Role in home
     */
    @JSONField(name = "role")
    public void setRole(String homeRole) {
        this.mRole = homeRole;
    }

    /**
     * Set home summary
     *
     * @param summary Home summary
     */
    @JSONField(name = "summary")
    public void setSummary(Summary summary) {
        this.mSummary = summary;
    }

    @Override
    public String toString() {
        // Only the home id is masked. Hub device id, summary, merge info and home type are left
        // out of the text.
        StringBuilder sb = new StringBuilder();
        sb.append("HomeInfoEntity{");
        sb.append("homeId='").append(FuzzyData.fuzzy(mHomeId)).append('\'');
        sb.append(", name='").append(mName).append('\'');
        sb.append(", isMerged='").append(mIsMerged).append('\'');
        sb.append(", description='").append(mDescription).append('\'');
        sb.append(", role='").append(mRole).append('\'');
        sb.append(", confirmStatus='").append(mConfirmStatus).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Merged homes
     */
    public static class MergeInfo implements Serializable {
        /**
         * Default serial version UID
         */
        public static final long serialVersionUID = 5173139493181519096L;

        /**
         * Owner home ID
         */
        @JSONField(name = "ownerHomeId")
        public String mOwnerHomeId;

        /**
         * Owner home information
         */
        public MergeInfo() {
        }

        /**
         * Get owner home id
         *
         * @return Owner home id
         */
        @JSONField(name = "ownerHomeId")
        public String getOwnerHomeId() {
            // Id of the home that owns the merge, kept under the key "ownerHomeId".
            return mOwnerHomeId;
        }

        /**
         * Set owner home id
         *
         * @param ownerHomeId Owner home id
         */
        @JSONField(name = "ownerHomeId")
        public void setOwnerHomeId(String ownerHomeId) {
            this.mOwnerHomeId = ownerHomeId;
        }
    }

    /**
     * Home summary
     */
    public static class Summary implements Serializable {
        /**
         * Default serial version UID
         */
        public static final long serialVersionUID = 4412104605831858437L;

        /**
         * Number of members at home
         */
        @JSONField(name = "memberNum")
        public int mMemberNum;

        /**
         * Home summary
         */
        public Summary() {
        }

        /**
         * Get number of members at home
         *
         * @return Number of members at home
         */
        @JSONField(name = "memberNum")
        public int getMemberNum() {
            // Defaults to 0 when the key "memberNum" is absent, since an int field cannot hold
            // null.
            return mMemberNum;
        }

        /**
         * Set number of members at home
         *
         * @param memberNum Number of members at home
         */
        @JSONField(name = "memberNum")
        public void setMemberNum(int memberNum) {
            this.mMemberNum = memberNum;
        }
    }
}
