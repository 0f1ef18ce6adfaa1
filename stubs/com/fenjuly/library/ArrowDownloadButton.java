/*
 * Stand-in for the ArrowDownloadButton library (not served by any registry): a round view that
 * shows a down arrow, and after startAnimating() a progress arc with the percentage; reset()
 * brings the arrow back.
 */
package com.fenjuly.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArrowDownloadButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean animating;
    private float progress;

    public ArrowDownloadButton(Context context) {
        this(context, null);
    }

    public ArrowDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2196F3);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void startAnimating() {
        animating = true;
        invalidate();
    }

    public void reset() {
        animating = false;
        progress = 0;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - paint.getStrokeWidth();
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(animating ? 60 : 255);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setAlpha(255);
        if (animating) {
            canvas.drawArc(bounds, -90, 360 * progress / 100, false, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(radius / 2);
            canvas.drawText((int) progress + "%", cx, cy + radius / 6, paint);
        } else {
            canvas.drawLine(cx, cy - radius / 2, cx, cy + radius / 2, paint);
            canvas.drawLine(cx - radius / 3, cy + radius / 6, cx, cy + radius / 2, paint);
            canvas.drawLine(cx + radius / 3, cy + radius / 6, cx, cy + radius / 2, paint);
        }
    }
}
