/*
 * Stand-in for the Mapbar map SDK (com.mapbar.android.maps), which is not available here.
 * A plain stand-in with only the members the app calls: no tiles are fetched or drawn.
 */
package com.mapbar.android.maps;

import android.app.Activity;

/** Base activity of a screen holding a MapView. */
public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
