/*
 * Paints one colour, set through setColor, inside a grey frame. onDraw fills the whole view grey
 * first, then paints the colour inset by the border width, so the grey left around it forms the
 * frame.
 */
package com.lannerel.instashape.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a single colour filling the whole view, framed by a thin grey border.
 */
public class ColorPanelView extends View {

    private static final float DEFAULT_WIDTH_DP = 80f;
    private static final float DEFAULT_HEIGHT_DP = 40f;
    private static final float BORDER_DP = 1f;

    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final float density;
    private int color = Color.BLACK;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.GRAY);
        fillPaint.setColor(color);
    }

    /**
     * Sets the colour to show and redraws the view.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the default under UNSPECIFIED, caps it at the spec size under AT_MOST
        // and takes the spec size under EXACTLY. At density 2 the default is 160 by 80 px.
        int width = resolveSize(Math.round(DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize(Math.round(DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The border is 1 dp but never under one pixel: at density 0.75 it stays 1 px, and at
        // density 2 it is 2 px.
        float border = Math.max(1f, BORDER_DP * density);
        canvas.drawRect(0, 0, width, height, borderPaint);
        // A view no more than two borders wide or tall gets only the grey, because the inset
        // rectangle would be empty or inverted.
        if (width > 2 * border && height > 2 * border) {
            // The paint takes the colour here rather than in setColor, so every draw uses the
            // latest value.
            fillPaint.setColor(color);
            canvas.drawRect(border, border, width - border, height - border, fillPaint);
        }
    }
}
