/*
 * Stand-in for the Mapbar map SDK (com.mapbar.android.maps), which is not available here.
 */
package com.mapbar.android.maps;

/** Moves and zooms its MapView. */
public class MapController {
    private final MapView view;

    MapController(MapView view) {
        this.view = view;
    }

    public void zoomIn() {
        view.zoom++;
        view.invalidate();
    }

    public void setCenter(GeoPoint center) {
        view.center = center;
        view.invalidate();
    }
}
