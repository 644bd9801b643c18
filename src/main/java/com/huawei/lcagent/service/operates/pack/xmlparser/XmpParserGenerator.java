package com.huawei.lcagent.service.operates.pack.xmlparser;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.lcagent.common.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Reads an xml config file into a tree of XmlItem. A missing or unreadable file gives no items.
 *
 */
public class XmpParserGenerator {
    private static final String TAG = "XmpParserGenerator";

    private XmlItem rootItem;

    /**
     * parse the whole file
     *
     * @param path file path
     */
    public XmpParserGenerator(String path) {
        this(path, null);
    }

    /**
     * parse the file up to the end of the first stopTag element
     *
     * @param path file path
     * @param stopTag the tag to stop after, null for the whole file
     */
    public XmpParserGenerator(String path, String stopTag) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Logger.error(TAG, "xml file not found: ", path);
            return;
        }
        try (InputStream in = new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            parse(parser, stopTag);
        } catch (XmlPullParserException | IOException e) {
            Logger.error(TAG, "parse xml failed: ", path);
        }
    }

    private void parse(XmlPullParser parser, String stopTag) throws XmlPullParserException, IOException {
        Deque<XmlItem> stack = new ArrayDeque<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                XmlItem item = new XmlItem(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    item.putProp(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (stack.isEmpty()) {
                    rootItem = item;
                } else {
                    stack.peek().addChildItem(item);
                }
                stack.push(item);
            } else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
                stack.peek().appendText(parser.getText());
            } else if (event == XmlPullParser.END_TAG && !stack.isEmpty()) {
                XmlItem item = stack.pop();
                if (stopTag != null && stopTag.equals(item.getTagName())) {
                    return;
                }
            }
        }
    }

    /**
     * get the root element
     *
     * @return the root, or null when nothing was read
     */
    public XmlItem getXmlItem() {
        return rootItem;
    }

    /**
     * get the first element with the tag, searching depth first from the root (included)
     *
     * @param tag tag name
     * @return the element, or null
     */
    public XmlItem getChildItem(String tag) {
        return find(rootItem, tag);
    }

    private static XmlItem find(XmlItem item, String tag) {
        if (item == null) {
            return null;
        }
        if (item.getTagName().equals(tag)) {
            return item;
        }
        for (XmlItem child : item.getChildItemList()) {
            XmlItem found = find(child, tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
