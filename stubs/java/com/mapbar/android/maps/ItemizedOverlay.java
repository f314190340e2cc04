/*
 * Stand-in for the Mapbar map SDK (com.mapbar.android.maps), which is not available here.
 */
package com.mapbar.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** A list of items drawn with one marker at their points. */
public abstract class ItemizedOverlay {
    private final Drawable marker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    private OverlayItem focus;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.marker = defaultMarker;
    }

    /** Sets the bounds so that the bottom centre of the marker sits on the point. */
    protected static Drawable boundCenterBottom(Drawable d) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        d.setBounds(-w / 2, -h, w - w / 2, 0);
        return d;
    }

    protected abstract OverlayItem createItem(int i);

    public abstract int size();

    /** Reads the items through size and createItem. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public OverlayItem getItem(int i) {
        return items.get(i);
    }

    public void setFocus(OverlayItem item) {
        focus = item;
    }

    protected boolean onTap(int i) {
        return false;
    }

    public void draw(Canvas canvas, MapView view, boolean shadow) {
        Point p = new Point();
        for (OverlayItem item : items) {
            view.getProjection().toPixels(item.getPoint(), p);
            canvas.translate(p.x, p.y);
            marker.draw(canvas);
            canvas.translate(-p.x, -p.y);
        }
    }
}
