/*
 * Resolves the device brand to a brand id read from brand_info.xml, and uses that id to rename NFF
 * report and log zip files on disk before upload. The XML is parsed once, when the singleton is
 * first built; if no brand node matches, brandId stays at the default. renameNffFileBeforeUpload
 * looks for a known suffix, builds the branded name in getFileNameWithBrandFlag and renames the
 * file on disk through renameDetectRepairFileToNewName. renameNffFilesInDir applies the same steps
 * to every file in a directory.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import android.text.TextUtils;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;
import com.huawei.lcagent.utils.CommonUtils;

import java.io.File;
import java.util.List;

public class BrandInfoManager {
    private static final String BRAND_INFO_FILE_NAME = "brand_info.xml";

    /**
     * Kept when the brand is empty, when the XML has no root or no children, or when no brand
     * node's name matches; it then becomes part of every renamed file name.
     */
    private static final String DEFAULT_BRAND_ID = "999";

    private static final String TAG = "BrandInfoManager";

    private static final String TAG_ATTR_ID = "id";

    private static final String TAG_ATTR_NAME = "name";

    private static final String TAG_NODE_BRAND = "brand";

    /**
     * Only file names ending in one of these get the brand id inserted, and the suffixes are tried
     * in array order.
     */
    private static final String[] NFF_LOG_SUFFIX_ARR = {"NFF_Report.zip", "NFF_Log.zip"};

    private static BrandInfoManager instance;

    private String brandId;

    private BrandInfoManager() {
        this.brandId = DEFAULT_BRAND_ID;
        parseBrandFile();
    }

    public static synchronized BrandInfoManager getInstance() {
        if (instance == null) {
            instance = new BrandInfoManager();
        }
        return instance;
    }

    public String getBrandId() {
        return brandId;
    }

    private void parseBrandFile() {
        String brand = CommonUtils.getBrand();
        Logger.info(TAG, "parse brand info xml\uff0c brand=" + brand);
        if (TextUtils.isEmpty(brand)) {
            Logger.info("brand is empty.");
            return;
        }

        String brandAbsPath = FilePathUtils.getConfigXmlByName(BRAND_INFO_FILE_NAME);
        XmpParserGenerator xmpParserGenerator = new XmpParserGenerator(brandAbsPath);
        XmlItem rootNode = xmpParserGenerator.getXmlItem();
        if (rootNode == null) {
            Logger.info(TAG, "rootNode is empty");
            return;
        }

        List<XmlItem> childNodes = rootNode.getChildItemList();
        if (childNodes == null || childNodes.isEmpty()) {
            Logger.info(TAG, "rootNode don't have children");
            return;
        }

        Logger.info(TAG, "node size=" + childNodes.size());

        // Stops at the first brand node whose name attribute equals the device brand exactly, so
        // later duplicates in the file are ignored.
        for (XmlItem node : childNodes) {
            if (node != null && TAG_NODE_BRAND.equals(node.getTagName())) {
                String name = node.getProp(TAG_ATTR_NAME);
                if (brand.equals(name)) {
                    brandId = node.getProp(TAG_ATTR_ID);
                    Logger.info(TAG, "get brand id=" + brandId);
                    break;
                }
            }
        }
    }

    /**
     * Returns the name to upload: unchanged when an argument is empty, branding is off or no
     * suffix matches; the branded name after a successful rename; an empty string when the rename
     * fails.
     */
    public String renameNffFileBeforeUpload(String nffLogPath, String fileName) {
        if (TextUtils.isEmpty(nffLogPath) || TextUtils.isEmpty(fileName)) {
            return fileName;
        }
        Logger.info(TAG, "renameNffFileBeforeUpload, fileName:" + fileName);

        // not use brand
        if (!CommonUtils.isUseBrand()) {
            return fileName;
        }

        for (String suffix : NFF_LOG_SUFFIX_ARR) {
            if (fileName.endsWith(suffix)) {
                return getFileNameWithBrandFlag(nffLogPath, fileName, suffix);
            }
        }

        Logger.info(TAG, "no flag found");
        return fileName;
    }

    private String getFileNameWithBrandFlag(String nffLogPath, String fileName, String suffix) {
        // For "abc_NFF_Log.zip" with brandId "12", the index is 4, endName is "12_NFF_Log.zip" and
        // the new name is "abc_12_NFF_Log.zip"; a name that is only the suffix (index 0) is left
        // as it is.
        final int suffixIndex = fileName.indexOf(suffix);
        if (suffixIndex <= 0) {
            return fileName;
        }

        String endName = brandId + "_" + suffix;
        // Makes the call idempotent: a second pass over "abc_12_NFF_Log.zip" matches endName and
        // does not add the id again.
        if (fileName.endsWith(endName)) {
            Logger.info(TAG, "file name already been modified, fileName=" + fileName);
            return fileName;
        }

        String newFileName = fileName.substring(0, suffixIndex) + endName;
        if (!renameDetectRepairFileToNewName(nffLogPath, fileName, newFileName)) {
            return "";
        }
        return newFileName;
    }

    /**
     * Paths are joined by plain concatenation, so logDir must already end with a separator. A
     * missing source with an existing destination counts as success, so a rename done on an
     * earlier pass is not reported as a failure.
     */
    private boolean renameDetectRepairFileToNewName(String logDir, String oldName, String newName) {
        File sourceFile = new File(logDir + oldName);
        File destFile = new File(logDir + newName);
        if (!sourceFile.exists()) {
            if (destFile.exists()) {
                Logger.info(TAG, "src file not exists but dest file already existed");
                return true;
            }
            Logger.info(TAG, "src file and dest file both not exist");
            return false;
        }

        boolean result = sourceFile.renameTo(destFile);
        Logger.info(TAG, "renameDetectRepairFileToNewName, result=" + result);
        return result;
    }

    /**
     * Only files directly in logDir are handled; subdirectories are skipped, not entered, and the
     * returned names are discarded.
     */
    public void renameNffFilesInDir(String logDir) {
        if (TextUtils.isEmpty(logDir)) {
            return;
        }

        Logger.info(TAG, "renameNffFilesInDir");
        File dir = new File(logDir);
        File[] fileArr = dir.listFiles();
        if (fileArr == null) {
            return;
        }

        for (File file : fileArr) {
            if (file.isDirectory()) {
                continue;
            }
            renameNffFileBeforeUpload(logDir, file.getName());
        }
    }
}
