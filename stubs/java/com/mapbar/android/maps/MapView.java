/*
 * Stand-in for the Mapbar map SDK (com.mapbar.android.maps), which is not available here.
 * It draws no map, only its overlays around the centre point.
 */
package com.mapbar.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    int zoom = 10;
    GeoPoint center;
    private final List<ItemizedOverlay> overlays = new ArrayList<ItemizedOverlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return controller;
    }

    public List<ItemizedOverlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ItemizedOverlay overlay : overlays) {
            overlay.draw(canvas, this, false);
        }
    }
}
