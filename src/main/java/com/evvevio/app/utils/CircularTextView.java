/*
 * Draws a circle behind the text. onMeasure forces a square size, and onDraw paints the ring
 * colour as a full disc, then the fill colour as a smaller disc inset by strokeWidth, then the
 * text on top. Both colours start transparent, so nothing shows until the setters are called.
 */
package com.evvevio.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A square TextView whose text is drawn on a filled circle with a ring around it.
 */
public class CircularTextView extends AppCompatTextView {
    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float strokeWidth;

    {
        solidPaint.setColor(Color.TRANSPARENT);
        strokePaint.setColor(Color.TRANSPARENT);
    }

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The larger side wins, so a 40×20 measurement becomes 40×40 and the text keeps its room.
        int side = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same value serves as centre and radius, so the circle touches the view's edges; a
        // 40-pixel side gives 20.
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(centre, centre, centre, strokePaint);
        // Painting the fill over the ring leaves a band strokeWidth wide; radius 20 with width 3
        // gives a fill of radius 17.
        canvas.drawCircle(centre, centre, centre - strokeWidth, solidPaint);
        super.onDraw(canvas);
    }

    /**
     * The fill colour, such as "#ff0000".
     */
    public void setSolidColor(String colour) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read.
        solidPaint.setColor(Color.parseColor(colour));
        invalidate();
    }

    /**
     * The ring colour, such as "#0000FF".
     */
    public void setStrokeColor(String colour) {
        strokePaint.setColor(Color.parseColor(colour));
        invalidate();
    }

    /**
     * The ring width in dp.
     */
    public void setStrokeWidth(int dp) {
        // Converted to pixels once, here; 2 dp at density 1.5 is 3 pixels.
        strokeWidth = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }
}
