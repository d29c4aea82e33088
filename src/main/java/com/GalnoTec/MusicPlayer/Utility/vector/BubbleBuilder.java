/*
 * Walks the resource XML once: the vector tag gives the viewport and the intrinsic pixel size, and
 * each path tag adds a named, filled path to the drawable in document order. The drawable becomes
 * the target's background even when parsing fails partway, holding whatever was read before the
 * failure.
 */
package com.GalnoTec.MusicPlayer.Utility.vector;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.view.View;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a vector drawable resource into a BubbleDrawable, sets it as the target's background and
 * gives access to its paths by name.
 */
public class BubbleBuilder {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final BubbleDrawable drawable = new BubbleDrawable();

    public BubbleBuilder(Context context, int vectorRes, View target) {
        float density = context.getResources().getDisplayMetrics().density;
        try (XmlResourceParser parser = context.getResources().getXml(vectorRes)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("vector".equals(parser.getName())) {
                    // Width and height keep only digits and dots, so 24dp at density 2 becomes 48
                    // pixels; a missing value gives 0, and a missing viewport side gives 1.
                    drawable.setSize(parser.getAttributeFloatValue(ANDROID, "viewportWidth", 1),
                            parser.getAttributeFloatValue(ANDROID, "viewportHeight", 1),
                            (int) (dimension(parser.getAttributeValue(ANDROID, "width")) * density),
                            (int) (dimension(parser.getAttributeValue(ANDROID, "height")) * density));
                } else if ("path".equals(parser.getName())) {
                    String color = parser.getAttributeValue(ANDROID, "fillColor");
                    drawable.addPath(parser.getAttributeValue(ANDROID, "name"),
                            PathParser.createPathFromPathData(parser.getAttributeValue(ANDROID, "pathData")),
                            color == null ? Color.BLACK : Color.parseColor(color));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad colour, path data or number, ends the walk here.
            e.printStackTrace();
        }
        target.setBackground(drawable);
    }

    private static float dimension(String value) {
        return value == null ? 0 : Float.parseFloat(value.replaceAll("[^0-9.]", ""));
    }

    public BubbleDrawable.BubbleColorer findPath(String name) {
        // Null when no path has that name.
        return drawable.findPath(name);
    }
}
