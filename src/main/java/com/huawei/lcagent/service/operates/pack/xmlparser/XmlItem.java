package com.huawei.lcagent.service.operates.pack.xmlparser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a parsed xml config file: its tag, attributes, text and child elements.
 *
 */
public class XmlItem {
    private final String tagName;

    private final Map<String, String> props = new HashMap<>(16);

    private final List<XmlItem> childItemList = new ArrayList<>(16);

    private String text;

    XmlItem(String tagName) {
        this.tagName = tagName;
    }

    void putProp(String name, String value) {
        props.put(name, value);
    }

    void appendText(String value) {
        text = text == null ? value : text + value;
    }

    void addChildItem(XmlItem item) {
        childItemList.add(item);
    }

    public String getTagName() {
        return tagName;
    }

    /**
     * get an attribute
     *
     * @param name attribute name
     * @return the value, or null when the element has no such attribute
     */
    public String getProp(String name) {
        return props.get(name);
    }

    /**
     * get the text of the element, trimmed
     *
     * @return the text, or null when the element has none
     */
    public String getText() {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * get the first direct child with the tag
     *
     * @param tag tag name
     * @return the child, or null
     */
    public XmlItem getChildItem(String tag) {
        for (XmlItem child : childItemList) {
            if (child.tagName.equals(tag)) {
                return child;
            }
        }
        return null;
    }

    /**
     * get the direct children
     *
     * @return the children, never null
     */
    public List<XmlItem> getChildItemList() {
        return childItemList;
    }
}
