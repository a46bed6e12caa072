package com.dalnotix;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the XmlParser* classes. Files are laid out
 * &lt;Root&gt;&lt;startTag&gt;&lt;record/&gt;...&lt;/startTag&gt;&lt;/Root&gt;; each subclass reads one record.
 */
public abstract class XmlParser_Common {
    // We don't use namespaces
    protected static final String ns = null;

    /**
     * Returns, in document order, a record for each recordTag element inside startTag.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> parse(InputStream in, String startTag, String recordTag)
            throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        List<T> entries = new ArrayList<T>();
        boolean inStart = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.getName().equals(startTag)) {
                inStart = false;
            } else if (event == XmlPullParser.START_TAG) {
                if (parser.getName().equals(startTag)) {
                    inStart = true;
                } else if (inStart && parser.getName().equals(recordTag)) {
                    entries.add((T) readRecord(parser));
                }
            }
        }
        return entries;
    }

    protected abstract Object readRecord(XmlPullParser parser)
            throws XmlPullParserException, IOException;

    /**
     * Reads the text of the element tag and ends on its END_TAG; an empty element gives null.
     */
    protected String readTextTag(XmlPullParser parser, String tag)
            throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, tag);
        String result = null;
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, ns, tag);
        return result;
    }

    /**
     * Skips the whole current element, nested ones included.
     */
    protected void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }
}
