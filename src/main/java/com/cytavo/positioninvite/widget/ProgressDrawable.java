/*
 * Draws a 270-degree arc with round caps inside its bounds and rotates it by the current level, so
 * ProgressBar's level animation makes it spin.
 */
package com.cytavo.positioninvite.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 不确定进度的转圈图形。ProgressBar animates it through setLevel (0-10000 is one turn).
 */
public class ProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ProgressDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xff3a8ee6);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // Example: 48 by 48 bounds give a stroke of 4.8, and bounds smaller than 20 pixels keep
        // the 2-pixel minimum.
        float stroke = Math.max(2, Math.min(b.width(), b.height()) / 10f);
        paint.setStrokeWidth(stroke);
        // Insets the arc by the stroke width so the whole stroke stays inside the bounds.
        arcBounds.set(b.left + stroke, b.top + stroke, b.right - stroke, b.bottom - stroke);
        canvas.save();
        // Example: level 2500 rotates the arc 90 degrees around the center.
        canvas.rotate(getLevel() * 360f / 10000, b.exactCenterX(), b.exactCenterY());
        canvas.drawArc(arcBounds, 0, 270, false, paint);
        canvas.restore();
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        // Returning true tells Drawable that the level change altered its look.
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the arc leaves most of its bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
