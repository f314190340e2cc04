/*
 * Reads the R.xml.config resource once into a static Hashtable of settings and hands the same
 * table to every caller. getConfig is synchronized and calls parseConfig only while the table is
 * null, so the parse happens on the first call and never again. parseConfig keeps only elements at
 * depth 2, the direct children of the root, mapping each tag name to the value of its first
 * attribute. Deeper elements, text and end tags pass through the switch without effect.
 */
package com.cytavo.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cytavo.positioninvite.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.Hashtable;

public class ConfigXmlReader {

    /**
     * Stays null until the first getConfig call and is never reset afterwards, so the table lives
     * for the whole process.
     */
    private static Hashtable configMap = null;

    public static synchronized Hashtable getConfig(Context ctx) {
        if (configMap == null) {
            parseConfig(ctx);
        }
        return configMap;
    }

    /**
     * Parse the default configuration from configuration file "config.xml".
     */
    private static void parseConfig(Context ctx) {
        // The table is assigned before parsing starts, so a parse exception leaves a partly filled
        // table that later calls return without retrying.
        configMap = new Hashtable();
        XmlResourceParser parser = ctx.getResources().getXml(R.xml.config);
        try {
            int eventType = parser.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        switch (parser.getDepth()) {
                            // Depth 2 is a direct child of the root: <config><timeout
                            // v="30"/></config> stores "timeout" → "30". Index 0 takes the first
                            // attribute whatever its name is.
                            case 2:
                                String key = parser.getName();
                                String value = parser.getAttributeValue(0);
                                configMap.put(key, value);
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                            default:
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (parser.getDepth()) {
                            case 2:
                                break;
                            case 3:

                            case 4:
                                break;
                            default:
                                break;
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the loop whether it finished normally or an exception was caught and printed.
        parser.close();

    }
}
