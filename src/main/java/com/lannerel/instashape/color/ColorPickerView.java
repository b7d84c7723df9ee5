/*
 * A touch colour picker that keeps the pick as hue, saturation and value floats. onSizeChanged
 * lays out a saturation-value square on the left and a hue bar on the right, both inset by the
 * drawing offset. onDraw paints both areas from gradients and marks the current pick. onTouchEvent
 * maps a finger in either area back to the floats and tells the listener. setColor and getColor
 * convert between the floats and an ARGB int, so alpha is not kept.
 */
package com.lannerel.instashape.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user pick an opaque colour by touch: saturation and value on a square,
 * hue on a vertical bar to the right of the square.
 */
public class ColorPickerView extends View {

    private static final float DEFAULT_WIDTH_DP = 240f;
    private static final float HUE_BAR_WIDTH_DP = 30f;
    private static final float SPACING_DP = 10f;
    private static final float OFFSET_DP = 6f;
    private static final float MARKER_RADIUS_DP = 4f;

    private final float density;
    private final float hueBarWidth;
    private final float spacing;
    private final float drawingOffset;
    private final float markerRadius;

    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final Paint satValPaint = new Paint();
    private final Paint huePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Hue starts at 360, which getColor and the square's shader reduce to 0 with % 360; the hue
     * marker for 360 sits at the top of the bar. Value 0 makes the first pick black.
     */
    private float hue = 360f;
    private float sat = 0f;
    private float val = 0f;
    /**
     * This is the hue the square's shader was last built for. Hues stay within 0 to 360, so -1
     * matches none, and the first draw, and the first draw after a resize, build a fresh shader.
     */
    private float shaderHue = -1f;
    /**
     * The area the current gesture began in. It is held from ACTION_DOWN through the moves, so a
     * finger dragged out of that area still drives the same value.
     */
    private RectF touchedRect;
    private ColorChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        hueBarWidth = HUE_BAR_WIDTH_DP * density;
        spacing = SPACING_DP * density;
        drawingOffset = OFFSET_DP * density;
        markerRadius = MARKER_RADIUS_DP * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2f * density);
        markerPaint.setColor(Color.WHITE);
        markerOutlinePaint.setStyle(Paint.Style.STROKE);
        markerOutlinePaint.setStrokeWidth(density);
        markerOutlinePaint.setColor(Color.BLACK);
    }

    /**
     * Sets hue, saturation and value from the colour; notifies the listener if asked to.
     */
    public void setColor(int color, boolean notify) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hue = hsv[0];
        sat = hsv[1];
        val = hsv[2];
        invalidate();
        if (notify && listener != null) {
            listener.onColorChanged(getColor());
        }
    }

    /**
     * Returns the current pick as an opaque ARGB colour.
     */
    public int getColor() {
        return Color.HSVToColor(new float[] {hue % 360f, sat, val});
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * No alpha slider is drawn, whatever is asked: colours stay opaque.
     */
    public void setAlphaSliderVisible(boolean visible) {
    }

    /**
     * Returns the padding in pixels between the view's edges and the drawing area.
     */
    public float getDrawingOffset() {
        return drawingOffset;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Extra is the width beyond the square, the hue bar plus the gap. Setting height to width
        // minus extra makes the square's inner width and height both equal width - extra - 2 *
        // offset.
        int extra = Math.round(hueBarWidth + spacing);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified width takes 240 dp. At density 2 that is 480 px wide, extra is 60 + 20 =
        // 80 px, and the height comes out at 400 px.
        int width = widthMode == MeasureSpec.UNSPECIFIED
                ? Math.round(DEFAULT_WIDTH_DP * density) : MeasureSpec.getSize(widthMeasureSpec);
        int height = width - extra;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST && height > heightSize) {
            height = heightSize;
            if (widthMode != MeasureSpec.EXACTLY) {
                width = height + extra;
            }
        }
        // The height is negative when the width is under extra; both sizes are clamped to 0.
        setMeasuredDimension(Math.max(width, 0), Math.max(height, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float offset = getDrawingOffset();
        // Each max keeps a rect from inverting when the view is smaller than its offsets and bar.
        // The areas then collapse to zero width or height, which onDraw and fraction check for.
        float bottom = Math.max(offset, h - offset);
        float hueLeft = Math.max(offset, w - offset - hueBarWidth);
        hueRect.set(hueLeft, offset, Math.max(hueLeft, w - offset), bottom);
        satValRect.set(offset, offset, Math.max(offset, hueLeft - spacing), bottom);
        // The gradient runs top to bottom through red, magenta, blue, cyan, green, yellow and red,
        // which is hue 360 down to 0 in steps of 60. This matches hue = 360 - 360 * fraction in
        // onTouchEvent.
        huePaint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, new int[] {
                Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED},
                null, Shader.TileMode.CLAMP));
        // New bounds make the square's gradients wrong, so the shader is marked stale for the next
        // onDraw.
        shaderHue = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (satValRect.width() <= 0 || satValRect.height() <= 0) {
            return;
        }
        // Shaders are rebuilt only when the hue changed; moves of saturation or value reuse them.
        if (shaderHue != hue) {
            int pureHue = Color.HSVToColor(new float[] {hue % 360f, 1f, 1f});
            Shader satShader = new LinearGradient(satValRect.left, 0, satValRect.right, 0,
                    Color.WHITE, pureHue, Shader.TileMode.CLAMP);
            Shader valShader = new LinearGradient(0, satValRect.top, 0, satValRect.bottom,
                    Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            // Multiplying the white-to-black vertical gradient by the white-to-hue horizontal one
            // gives white at the top left, the pure hue at the top right and black along the
            // bottom. This matches the marker mapping below.
            satValPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
            shaderHue = hue;
        }
        canvas.drawRect(satValRect, satValPaint);
        canvas.drawRect(satValRect, borderPaint);
        // The marker maps saturation 0..1 to left..right and value 1..0 to top..bottom, the
        // inverse of the touch mapping. For example, saturation 0.5 and value 0.25 in a 400 px
        // square at offset 12 land at (212, 312).
        float x = satValRect.left + sat * satValRect.width();
        float y = satValRect.top + (1f - val) * satValRect.height();
        // A black circle one density unit wider is drawn under the white one, so the marker shows
        // on both light and dark parts of the square.
        canvas.drawCircle(x, y, markerRadius + density, markerOutlinePaint);
        canvas.drawCircle(x, y, markerRadius, markerPaint);

        canvas.drawRect(hueRect, huePaint);
        canvas.drawRect(hueRect, borderPaint);
        // Hue 360 puts the 4 dp white band at the top and hue 0 at the bottom; hue 240 sits a
        // third of the way down.
        float hueY = hueRect.top + (360f - hue) / 360f * hueRect.height();
        canvas.drawRect(hueRect.left, hueY - 2f * density, hueRect.right, hueY + 2f * density, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        // Only ACTION_DOWN chooses the area, by where it lands; a touch outside both areas leaves
        // none.
        if (action == MotionEvent.ACTION_DOWN) {
            touchedRect = satValRect.contains(x, y) ? satValRect : hueRect.contains(x, y) ? hueRect : null;
        } else if (action != MotionEvent.ACTION_MOVE) {
            touchedRect = null;
        }
        if (touchedRect == satValRect) {
            // Positions are clamped to the area, so a drag past a corner pins saturation and value
            // at 0 or 1.
            sat = fraction(x, satValRect.left, satValRect.width());
            val = 1f - fraction(y, satValRect.top, satValRect.height());
        } else if (touchedRect == hueRect) {
            // The top of the bar gives 360 and the bottom gives 0.
            hue = 360f - 360f * fraction(y, hueRect.top, hueRect.height());
        } else {
            // Touches outside both areas fall to View's default handling, and the listener is not
            // told.
            return super.onTouchEvent(event);
        }
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }

    private static float fraction(float position, float start, float length) {
        // A zero-size area yields 0 rather than dividing by zero.
        if (length <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (position - start) / length));
    }
}
