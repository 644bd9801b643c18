/*
 * Holds one parsed metric log config item and works out lazily which files it covers. A factory
 * fills the fields, and parseOption sets the delete flag from the '|'-separated option. The first
 * getFileList call resolves the files through FileOperatesByXmlCfgUtil, sending base paths under
 * data/vendor/ through the vendor copy route. The result is cached, so later calls return the same
 * list whatever time they pass.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Encapsulation for a parsed metric log config item
 */
public final class MetricLogItem implements ILogItem {
    private static final String TAG = "MetricLogItem";

    private String basePath;
    private String command = null;
    private String patternOrPath;
    private String itemOption;
    private boolean isPattern;
    private boolean isDelete = false;
    /**
     * Null until the first getFileList call; the time passed to that call decides the content.
     */
    private List<File> filterByTimeResultFiles;
    private int privacyLevel;
    private int waitTime = 0;

    private MetricLogItem() {
    }

    /**
     * createItem
     *
     * @param basePath basePath
     * @return MetricLogItem
     */
    public static MetricLogItem createItem(String basePath) {
        // A single-path item: base and target are the same path, taken literally, with no option
        // and privacy level 0.
        MetricLogItem item = new MetricLogItem();
        item.basePath = basePath;
        item.patternOrPath = basePath;
        item.isPattern = false;
        return item;
    }

    /**
     * createItem
     *
     * @param basePath    basePath
     * @param pathOrPattern   pathOrPattern
     * @param option      option
     * @param isPattern   isPattern
     * @param privacyLevel privacyLevel
     * @return MetricLogItem
     */
    public static MetricLogItem createItem(String basePath, String pathOrPattern, String option, boolean isPattern,
            int privacyLevel) {
        MetricLogItem item = new MetricLogItem();
        item.basePath = basePath;
        item.patternOrPath = pathOrPattern;
        item.itemOption = option;
        item.isPattern = isPattern;
        item.privacyLevel = privacyLevel;
        item.parseOption();
        return item;
    }

    /**
     * initCommand
     *
     * @param command command
     * @param waitTime waitTime
     */
    public void initCommand(String command, int waitTime) {
        // Interned so equal command strings share one instance; null stays null.
        this.command = command != null ? command.intern() : null;
        this.waitTime = waitTime;
    }

    private void parseOption() {
        if (itemOption == null) {
            return;
        }

        // delete is matched here ignoring case and surrounding spaces, while
        // FileOperatesByXmlCfgUtil compares sub-options exactly. So " Delete" marks the item for
        // deletion, yet reaches that class's filters as an unsupported option.
        String[] splitItem = itemOption.split("\\|");
        for (String item : splitItem) {
            if ("delete".equalsIgnoreCase(item.trim())) {
                isDelete = true;
            }
        }
    }

    @Override
    public String getBasePath() {
        return basePath;
    }

    @Override
    public List<File> getFileList(long time) {
        // An empty result is cached as an empty list rather than null, so an item with no files is
        // not scanned again.
        if (filterByTimeResultFiles == null) {
            initFilterByTimeResultFiles(time);
        }
        return this.filterByTimeResultFiles;
    }

    private void initFilterByTimeResultFiles(long time) {
        filterByTimeResultFiles = new ArrayList<>();
        List<File> fileList;
        if (this.basePath != null
                && (this.basePath.startsWith("/data/vendor/") || this.basePath.startsWith("data/vendor/"))) {
            fileList = FileOperatesByXmlCfgUtil.getVendorFileList(basePath, patternOrPath, itemOption, isPattern, time);
            basePath = FilePathUtils.getVendorTmpLogPath() + new File(basePath).getName();
        } else {
            fileList = FileOperatesByXmlCfgUtil.getFileList(basePath, patternOrPath, itemOption, isPattern, time);
        }

        // 对过滤出来的得到的metric log进行处理
        if (fileList != null && !fileList.isEmpty()) {
            filterByTimeResultFiles.addAll(fileList);
        }
    }

    @Override
    public boolean isDelete() {
        return isDelete;
    }

    @Override
    public int getPrivacyLevel() {
        return privacyLevel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        if (!(obj instanceof MetricLogItem)) {
            Logger.error(TAG, "object not instance of MetricLogItem.");
            return false;
        }
        MetricLogItem item = (MetricLogItem) obj;
        // Equality covers the path, pattern flag, option, delete flag and privacy level, matching
        // hashCode; command, waitTime and the cached files are not compared.
        return isPattern == item.isPattern && isDelete == item.isDelete && privacyLevel == item.privacyLevel && Objects
                .equals(basePath, item.basePath) && Objects.equals(patternOrPath, item.patternOrPath) && Objects
                .equals(itemOption, item.itemOption);
    }

    @Override
    public int hashCode() {
        return Objects.hash(basePath, isPattern, patternOrPath, itemOption, isDelete, privacyLevel);
    }

    @Override
    public String getPatternOrPath() {
        return patternOrPath;
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public int getWaitTime() {
        return waitTime;
    }

    /**
     * Packing leaves this item unchanged.
     */
    @Override
    public void onPacked() {
    }
}
