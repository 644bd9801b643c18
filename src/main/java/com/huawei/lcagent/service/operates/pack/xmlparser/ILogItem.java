package com.huawei.lcagent.service.operates.pack.xmlparser;

import java.io.File;
import java.util.List;

/**
 * ILogItem
 *
 */
public interface ILogItem {
    /**
     * getBasePath
     *
     * @return String
     */
    String getBasePath();

    /**
     * getPatternOrPath
     *
     * @return String
     */
    String getPatternOrPath();

    /**
     * getCommand
     *
     * @return String
     */
    String getCommand();

    /**
     * getWaitTime
     *
     * @return int
     */
    int getWaitTime();

    /**
     * getFileList
     *
     * @param time time
     * @return List<File>
     */
    List<File> getFileList(long time);

    /**
     * onPacked
     */
    void onPacked();

    /**
     * isDelete
     *
     * @return boolean
     */
    boolean isDelete();

    /**
     * getPrivacyLevel
     *
     * @return int
     */
    int getPrivacyLevel();
}
