/*
 * Draws a single marked position on the map with its title text centred above it. The constructor
 * stores one OverlayItem for the given point and content, then calls populate. populate lets the
 * base ItemizedOverlay read the item through size and createItem. draw lays out each title in a
 * StaticLayout as wide as the map view and paints it above the item's screen position. The base
 * class then draws the marker.
 */
package com.cytavo.positioninvite.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.cytavo.positioninvite.R;
import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;
import com.mapbar.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位图标绘制
 * 
 * 
 */
class PositionOverlay extends ItemizedOverlay {
	private List items = new ArrayList();
	private Drawable marker;
	private GeoPoint point;
	final MyMapActivity activity;

	public PositionOverlay(MyMapActivity activity, Drawable marker,
			Context context, GeoPoint point, String content) {
		super(boundCenterBottom(marker));

		this.activity = activity;
		this.marker = marker;
		this.point = point;
		this.items.add(new OverlayItem(this.point, content, "暂时不支持点击事件"));

		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return (OverlayItem) this.items.get(i);
	}

	@Override
	public void draw(Canvas canvas, MapView view, boolean shadow) {
		Projection projection = view.getProjection();
		for (int i = size() - 1; i >= 0; i--) {
			OverlayItem overLayItem = getItem(i);
			String title = overLayItem.getTitle();
			// 将地理坐标换算成该屏幕的像素坐标，屏幕左上角为原点(0, 0)
			Point point = projection.toPixels(overLayItem.getPoint(), null);
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.BLACK);
			textPaint.setTextSize(this.activity.getResources().getDimension(R.dimen.text_size_content_title));
			StaticLayout layout = new StaticLayout(title, textPaint,
					view.getWidth(), Layout.Alignment.ALIGN_CENTER,
					0.0F, 0.0F, true);
			// This centres the text on the point and puts its bottom 40 pixels above it. For
			// example, a 480-wide view, a 30-high layout and a point at (300, 500) give x = 300 -
			// 240 = 60 and y = 500 - 30 - 40 = 430.
			int x = point.x - layout.getWidth() / 2;
			int y = point.y - layout.getHeight() - 40;
			// The canvas is shifted to the text origin and shifted back, so later drawing is not
			// offset.
			canvas.translate(x, y);
			layout.draw(canvas);
			canvas.translate(-x, -y);
		}
		super.draw(canvas, view, shadow);
		boundCenterBottom(this.marker);
	}

	@Override
	protected boolean onTap(int i) {
		setFocus((OverlayItem) this.items.get(i));
		return true;
	}

	@Override
	public int size() {
		return this.items.size();
	}
}
