/*
 * Loads the normal-country codes and allowed signature numbers from ue_platform.xml into a lazily
 * created, process-wide instance. The constructor calls loadConfig, which walks the root's
 * children and hands each NormalCountry or AllowedSignatures element to its own helper. Callers
 * then query the lists through getNormalCountry and isAllowedSignature.
 */
package com.huawei.lcagent.service.operates.pack.xmlparser;

import com.huawei.lcagent.common.Logger;
import com.huawei.lcagent.service.operates.pack.FilePathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parse the ue platform configuration xml file.
 *
 */
public class UePlatFormXmlParser {
    private static final String NORMAL_COUNTRY_TAG = "NormalCountry";
    private static final String ALLOWED_SIGNATURES_TAG = "AllowedSignatures";
    private static final int DEFAULT_CAPTURE = 100;
    private static final String CODE_TAG = "code";
    private static final String TAG = "UePlatFormXmlParser";
    private static final String UE_PLATFORM_FILE = "ue_platform.xml";
    /**
     * Created on the first getInstance call. The synchronized factory ensures only one instance is
     * built.
     */
    private static UePlatFormXmlParser instance;

    /**
     * Stays null until loadConfig finds a NormalCountry element, so getNormalCountry can return
     * null.
     */
    private ArrayList<String> normalCountryArray;
    private ArrayList<Integer> allowedSignatureArray;

    private UePlatFormXmlParser() {
        loadConfig();
    }

    /**
     * get normal country.
     *
     * @return ArrayList of normal country.
     */
    public ArrayList<String> getNormalCountry() {
        return normalCountryArray;
    }

    /**
     * check whether the signature is allowed.
     *
     * @param signature param signature
     * @return true/false
     */
    public boolean isAllowedSignature(int signature) {
        // If no AllowedSignatures element was loaded, every signature is rejected.
        if (allowedSignatureArray == null) {
            return false;
        } else {
            return allowedSignatureArray.contains(signature);
        }
    }

    public static synchronized UePlatFormXmlParser getInstance() {
        if (instance == null) {
            instance = new UePlatFormXmlParser();
        }
        return instance;
    }

    /**
     * Public and synchronized so the file can be re-read later. A list is replaced only when its
     * tag appears, so a reload that lacks a tag keeps the earlier list.
     */
    public final synchronized void loadConfig() {
        String filePath = FilePathUtils.getConfigXmlByName(UE_PLATFORM_FILE);
        XmpParserGenerator parserGenerator = new XmpParserGenerator(filePath);
        XmlItem xmlItem = parserGenerator.getXmlItem();
        if (xmlItem == null || xmlItem.getChildItemList() == null) {
            Logger.warn(TAG, "read nothing from the hiview system config xml");
        } else {
            // If a tag appears more than once, the later element replaces the list built from the
            // earlier one.
            for (XmlItem child : xmlItem.getChildItemList()) {
                if (child == null) {
                    continue;
                }
                if (NORMAL_COUNTRY_TAG.equals(child.getTagName())) {
                    normalCountryArray = loadNormalCountry(child);
                }
                if (ALLOWED_SIGNATURES_TAG.equals(child.getTagName())) {
                    allowedSignatureArray = loadAllowedSignature(child);
                }
            }
        }
    }

    private ArrayList<String> loadNormalCountry(XmlItem tempRoot) {
        List<XmlItem> childList = tempRoot.getChildItemList();
        // An element with no children yields an empty list rather than null, which makes
        // isAllowedSignature return false for every value.
        ArrayList<String> tempArrayList = new ArrayList<>(DEFAULT_CAPTURE);
        if (childList == null) {
            return tempArrayList;
        }
        for (XmlItem temp : childList) {
            // A child without a code attribute adds whatever getProp returns, unchecked.
            tempArrayList.add(temp.getProp(CODE_TAG));
        }
        return tempArrayList;
    }

    private ArrayList<Integer> loadAllowedSignature(XmlItem tempRoot) {
        List<XmlItem> childList = tempRoot.getChildItemList();
        ArrayList<Integer> tempArrayList = new ArrayList<>(DEFAULT_CAPTURE);
        if (childList == null) {
            return tempArrayList;
        }
        for (XmlItem temp : childList) {
            try {
                // A code that is missing or not numeric makes parseInt throw
                // NumberFormatException. That entry is logged and skipped, and the rest still
                // load.
                tempArrayList.add(Integer.parseInt(temp.getProp(CODE_TAG)));
            } catch (NumberFormatException exception) {
                Logger.error(TAG, "Load allowed signature cast occurs numberFormatException");
            }
        }
        return tempArrayList;
    }
}
