package com.cyrerel.oldmaid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Holds the points that one cleared hand earned and draws them, as text, on one card view of that
 * hand.
 */
public class Holder extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String points = "";

    public void showPoints(ImageView view, int earned) {
        points = "+" + earned;
        view.setImageDrawable(this);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setColor(Color.YELLOW);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bounds.height() / 2f);
        // Shrunk where the text would be wider than nine tenths of the view.
        float width = paint.measureText(points);
        if (width > bounds.width() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * bounds.width() * 0.9f / width);
        }
        canvas.drawText(points, bounds.exactCenterX(), bounds.exactCenterY() + paint.getTextSize() / 3f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public String toString() {
        return points;
    }
}
