/*
 * Stand-in for the Mapbar map SDK (com.mapbar.android.maps), which is not available here.
 */
package com.mapbar.android.maps;

import android.graphics.Point;

/** Turns a GeoPoint into view pixels: equirectangular, 256 px for the world at zoom 0. */
public class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    public Point toPixels(GeoPoint point, Point out) {
        if (out == null) {
            out = new Point();
        }
        double scale = 256 * Math.pow(2, view.zoom) / 360e6;
        GeoPoint c = view.center != null ? view.center : point;
        out.x = view.getWidth() / 2 + (int) ((point.getLongitudeE6() - c.getLongitudeE6()) * scale);
        out.y = view.getHeight() / 2 - (int) ((point.getLatitudeE6() - c.getLatitudeE6()) * scale);
        return out;
    }
}
