/*
 * A square editing view that draws a full photo behind a shape and fills the shape with that same
 * photo, so the user can move, turn, flip and zoom either layer. transformMode picks the layer.
 * Touch gestures and applyTransform actions then change shapeMatrix or fullMatrix, while each
 * layer's base matrix collects only its scaling. onDraw joins the two layers by giving the shape's
 * paint a shader whose local matrix cancels the shape transform, so the photo inside the shape
 * lines up with the full photo beneath it. The matrices, angles and flip flags are static, so
 * every instance shares them and each constructor run outside edit mode resets them through
 * initState. setFullBitmap and the first setShapeBitmap fit to the current view size, so they need
 * the view laid out first.
 */
package com.lannerel.instashape;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lannerel.instashape.utility.AppUtility;

public class ShapeImageView extends ImageView {
	// transformMode: 1 = full image is edited, 2 = shape is edited
	private int borderWidth, viewWidth, viewHeight, transformMode, previewSize;
	/**
	 * These are static, so every instance shares them. nudgeStep is 2 dp in pixels, the distance
	 * one nudge action moves the edited layer. savedOpacity is the full photo's alpha, from 0 to
	 * 255, that the view returns to after editing.
	 */
	private static int nudgeStep = 0, savedOpacity;
	private int touchSlop, bordersColor = 0xffffffff;
	/**
	 * shapeBitmap is drawn as the shape, through the full photo's shader; fullBitmap is the photo
	 * drawn whole beneath it.
	 */
	private Bitmap shapeBitmap, fullBitmap = null;
	private Paint fullPaint = new Paint(), shapePaint = new Paint(), borderPaint, patternPaint;
	private BitmapShader fullShader;
	/**
	 * localMatrix and inverseMatrix are scratch space for onDraw. startMatrix and startBaseMatrix
	 * hold the edited layer's matrices as they were when the gesture began, so each move rebuilds
	 * the matrix from them instead of adding up small steps.
	 */
	private Matrix localMatrix = new Matrix(), inverseMatrix = new Matrix(), startMatrix = new Matrix(), startBaseMatrix;
	/**
	 * Each layer has a working matrix used for drawing and a base matrix that only ever receives
	 * scales; the scale fields copy the base matrix's scale entries when read.
	 */
	public static Matrix shapeMatrix, shapeBaseMatrix, fullMatrix, fullBaseMatrix;
	public static float shapeScaleX, shapeScaleY, fullScaleX, fullScaleY;
	public static boolean shapeFlipX, shapeFlipY, fullFlipX, fullFlipY;
	/**
	 * The angle in degrees that the user has turned each layer. Its sign is reversed while exactly
	 * one flip is set, because a mirror turns the on-screen direction around.
	 */
	public static float shapeRotation = 0f, fullRotation = 0f;
	public static float pinchScale;
	private PointF startPoint = new PointF(), midPoint = new PointF();
	private float centerX, centerY, startSpread = 1.0f;
	/**
	 * 0 means idle, 1 a one-finger press that can become a drag, and 2 a two-finger pinch.
	 */
	private int touchState = 0;
	private boolean showBorder = false, hasPattern = false, firstShape = true, drawn;
	private float currentAngle = 0f, startAngle = 0f, savedRotation, deltaAngle = 0f;
	/**
	 * Finger positions recorded when the second finger went down; while this is non-null, moves
	 * with two pointers track a turn.
	 */
	private float[] startPointers = null;
	/**
	 * The current photo's EXIF orientation, so reset turns it upright again.
	 */
	private int imageOrientation = 0;

	public ShapeImageView(Context context) {
		super(context);
		if(!isInEditMode())
			initState();
	}

	public ShapeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if(!isInEditMode())
			initState(); 
	}

	public ShapeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if(!isInEditMode())
			initState();
	}	

	/**
	 * Returns the distance in pixels between the first two pointers; for example (0,0) and (60,80)
	 * give 100. With a single pointer it returns 1.
	 */
	private float spacing(MotionEvent event) {
		if(event.getPointerCount() > 1) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		} else return 1;
	}
	/**
	 * Called only from ACTION_POINTER_DOWN, where a second pointer exists to read.
	 */
	private void midpoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}	
	/**
	 * Returns the angle in degrees, from -180 to 180, of the vector from the second pointer to the
	 * first, computed with atan2; for example dx 10 and dy 10 give 45. A single pointer gives 0.
	 */
	private float angle(MotionEvent event) {
		if(event.getPointerCount() > 1) {
			double a = event.getX(0) - event.getX(1);
			double b = event.getY(0) - event.getY(1);
			float angle = (float)Math.toDegrees(Math.atan2(b, a));
			return angle;
		} else return 0;
	}
	/**
	 * Converts the fixed dp sizes to pixels and resets the static matrices, angles, flips and
	 * opacity. fullPaint starts at alpha 0, so the full photo stays hidden until setOpacity,
	 * setSelected or setTransform gives it an alpha.
	 */
	private void initState() {
		touchSlop = AppUtility.dpToPx(10.0f);
		nudgeStep = AppUtility.dpToPx(2.0f);				
		borderWidth = AppUtility.dpToPx(2.0f);
		fullPaint.setAlpha(0);
		fullMatrix = new Matrix();
		fullBaseMatrix = new Matrix();
		fullScaleX = 0.0f;
		fullScaleY = 0.0f;
		shapeMatrix = new Matrix();
		shapeBaseMatrix = new Matrix();
		startBaseMatrix = new Matrix();
		shapeScaleX = 0.0f;
		shapeScaleY = 0.0f;
		borderPaint = new Paint();
		borderPaint.setColor(0xffff0000);
		borderPaint.setStrokeWidth(borderWidth);
		shapeRotation = 0f;
		fullRotation = 0f;
		shapeFlipX = false;
		shapeFlipY = false;
		fullFlipX = false;
		fullFlipY = false;
		transformMode = 0;
		savedOpacity = 0;
	}	
	/**
	 * Scales the shape to cover the view and centres it. The cross-multiplied test compares aspect
	 * ratios without dividing. For example, a 2000x1000 shape in a 1000x1000 view is wider, so
	 * scale = 1000/1000 = 1 and left = (1000 - 2000) * 0.5 = -500, which crops equal parts from
	 * each side. It does nothing while shapeBitmap is null.
	 */
	private void fitShape() {
		if (null != shapeBitmap) {
			final float scale;
			float top = 0;
			float left = 0;
			if (shapeBitmap.getWidth() * getHeight() > getWidth() * shapeBitmap.getHeight()) {
				scale = (float) getHeight() / (float) shapeBitmap.getHeight();
				left = (getWidth() - (scale * shapeBitmap.getWidth())) * 0.5f;
			} else {
				scale = (float) getWidth() / (float) shapeBitmap.getWidth();
				top = (getHeight() - (scale * shapeBitmap.getHeight())) * 0.5f;
			}
			shapeMatrix.setScale(scale, scale);
			shapeMatrix.postTranslate(left, top);
			// The base matrix restarts from this plain scale and offset, dropping any earlier
			// zoom.
			shapeBaseMatrix.set(shapeMatrix);
			readShapeScale();
		}
	}
	/**
	 * The base matrix only ever receives scales, so its MSCALE entries hold the pure zoom even
	 * when the working matrix is turned.
	 */
	private void readShapeScale() {
		if(shapeBaseMatrix != null) {
			final float values[] = new float[9];
			shapeBaseMatrix.getValues(values);
			shapeScaleX = values[Matrix.MSCALE_X];
			shapeScaleY = values[Matrix.MSCALE_Y];
		}
	}	
	/**
	 * Reads the full photo's base matrix the same way readShapeScale reads the shape's.
	 */
	private void readFullScale() {
		if(fullBaseMatrix != null) {
			final float values[] = new float[9];
			fullBaseMatrix.getValues(values);
			fullScaleX = values[Matrix.MSCALE_X];
			fullScaleY = values[Matrix.MSCALE_Y];
		}
	}	
	/**
	 * Applies the same cover-and-centre fit as fitShape to the full photo and also records the
	 * view height as previewSize. fullBitmap must not be null.
	 */
	private void fitFull() {
		previewSize = getHeight();
		final float scale;
		float top = 0;
		float left = 0;
		if (fullBitmap.getWidth() * getHeight() > getWidth() * fullBitmap.getHeight()) {
			scale = (float) getHeight() / (float) fullBitmap.getHeight();
			left = (getWidth() - (scale * fullBitmap.getWidth())) * 0.5f;
		} else {
			scale = (float) getWidth() / (float) fullBitmap.getWidth();
			top = (getHeight() - (scale * fullBitmap.getHeight())) * 0.5f;
		}
		fullMatrix.setScale(scale, scale);
		fullMatrix.postTranslate(left, top);
		fullBaseMatrix.set(fullMatrix);
		readFullScale();		
	}
	/**
	 * Hides the full image again (alpha 0) but keeps savedOpacity, so setSelected can restore it.
	 * The full image is turned upright again for its EXIF orientation. Needs fullBitmap set.
	 */
	public void reset() {
		fullPaint.setAlpha(0);
		shapeRotation = 0f;
		fullRotation = 0f;
		shapeFlipX = false;
		shapeFlipY = false;
		fullFlipX = false;
		fullFlipY = false;
		fitShape();
		fitFull();
		setImageOrientation(imageOrientation);
		invalidate();
	}	
	/**
	 * Runs one editing action on the layer that transformMode picks. Actions 1 to 4 nudge left,
	 * up, right and down by nudgeStep; 5 and 6 turn by -10 and +10 degrees; 7 turns by 90; 8 and 9
	 * flip; 10 and 11 zoom by 3 percent. With transformMode 0 these actions only redraw. Actions
	 * 12 to 14 ignore the mode.
	 */
	public void applyTransform(int action) {
		switch (action) {
        case 1:
        	if(transformMode == 2)
        		shapeMatrix.postTranslate(-nudgeStep, 0);
        	if(transformMode == 1)
        		fullMatrix.postTranslate(-nudgeStep, 0);
          	invalidate();
			break;
        case 2:
        	if(transformMode == 2)
        		shapeMatrix.postTranslate(0, -nudgeStep);
        	if(transformMode == 1)
        		fullMatrix.postTranslate(0, -nudgeStep);        	
          	invalidate();
			break;
        case 3:
        	if(transformMode == 2)
        		shapeMatrix.postTranslate(nudgeStep, 0);
        	if(transformMode == 1)
        		fullMatrix.postTranslate(nudgeStep, 0);        	
        	invalidate();
			break;
        case 4:
        	if(transformMode == 2)
        		shapeMatrix.postTranslate(0, nudgeStep);
        	if(transformMode == 1)
        		fullMatrix.postTranslate(0, nudgeStep);        	
          	invalidate();
			break;
        case 5:
        	// Turns about the view centre. viewWidth / 2 is integer division, so a 1081 px view
        	// pivots at 540.
        	if(transformMode == 2)
        		shapeMatrix.postRotate(-10f, viewWidth / 2, viewHeight / 2);
        	if(transformMode == 1)
        		fullMatrix.postRotate(-10f, viewWidth / 2, viewHeight / 2);
        	// When exactly one axis is flipped, the stored angle moves against the matrix: with
        	// only fullFlipX set, action 5 adds 10 to fullRotation instead of subtracting it. With
        	// no flips or both flips the sign is kept. The shape's angle below follows the same
        	// rule.
        	if(fullFlipX == false && fullFlipY == false) {
        		if(transformMode == 1)        			
        			fullRotation = fullRotation - 10f;
        	} else
        		if(fullFlipX == true && fullFlipY == true) {
        			if(transformMode == 1)        			
        				fullRotation = fullRotation - 10f;
        		} else
        			if((fullFlipX == false && fullFlipY == true) || (fullFlipX == true && fullFlipY == false)) {
        				if(transformMode == 1)        			
        					fullRotation = fullRotation + 10f;
        			}        	        	
        	if(shapeFlipX == false && shapeFlipY == false) {
        		if(transformMode == 2)        			
        			shapeRotation = shapeRotation - 10f;
        	} else
        		if(shapeFlipX == true && shapeFlipY == true) {
        			if(transformMode == 2)        			
        				shapeRotation = shapeRotation - 10f;
        		} else
        			if((shapeFlipX == false && shapeFlipY == true) || (shapeFlipX == true && shapeFlipY == false)) {
        				if(transformMode == 2)        			
        					shapeRotation = shapeRotation + 10f;
        			}        	
        	invalidate();
			break;
        case 6:
        	if(transformMode == 2)        		
        		shapeMatrix.postRotate(10f, viewWidth / 2, viewHeight / 2);
        	if(transformMode == 1)        		
        		fullMatrix.postRotate(10f, viewWidth / 2, viewHeight / 2);
        	if(fullFlipX == false && fullFlipY == false) {
        		if(transformMode == 1)        			
        			fullRotation = fullRotation + 10f;
        	} else
        		if(fullFlipX == true && fullFlipY == true) {
        			if(transformMode == 1)        			
        				fullRotation = fullRotation + 10f;
        		} else
        			if((fullFlipX == false && fullFlipY == true) || (fullFlipX == true && fullFlipY == false)) {
        				if(transformMode == 1)        			
        					fullRotation = fullRotation - 10f;
        			}        	
        	if(shapeFlipX == false && shapeFlipY == false) {
        		if(transformMode == 2)        			
        			shapeRotation = shapeRotation + 10f;
        	} else
        		if(shapeFlipX == true && shapeFlipY == true) {
        			if(transformMode == 2)        			
        				shapeRotation = shapeRotation + 10f;
        		} else
        			if((shapeFlipX == false && shapeFlipY == true) || (shapeFlipX == true && shapeFlipY == false)) {
        				if(transformMode == 2)        			
        					shapeRotation = shapeRotation - 10f;
        			}        	
        	invalidate();
			break;
        case 7:
        	if(transformMode == 2)
        		shapeMatrix.postRotate(90f, viewWidth / 2, viewHeight / 2);
        	if(transformMode == 1)
        		fullMatrix.postRotate(90f, viewWidth / 2, viewHeight / 2);
        	if(fullFlipX == false && fullFlipY == false) {
        		if(transformMode == 1)        			
        			fullRotation = fullRotation + 90f;
        	} else
        		if(fullFlipX == true && fullFlipY == true) {
        			if(transformMode == 1)        			
        				fullRotation = fullRotation + 90f;
        		} else
        			if((fullFlipX == false && fullFlipY == true) || (fullFlipX == true && fullFlipY == false)) {
        				if(transformMode == 1)        			
        					fullRotation = fullRotation - 90f;
        			}        	
        	if(shapeFlipX == false && shapeFlipY == false) {
        		if(transformMode == 2)        			
        			shapeRotation = shapeRotation + 90f;
        	} else
        		if(shapeFlipX == true && shapeFlipY == true) {
        			if(transformMode == 2)        			
        				shapeRotation = shapeRotation + 90f;
        		} else
        			if((shapeFlipX == false && shapeFlipY == true) || (shapeFlipX == true && shapeFlipY == false)) {
        				if(transformMode == 2)        			
        					shapeRotation = shapeRotation - 90f;
        			}        	        	
        	invalidate();
        	break;
        case 8:
        	if(transformMode == 2) {
        		// Mirroring about the origin and then shifting by viewWidth maps x to viewWidth -
        		// x, a flip across the view's vertical centre line; in a 1000 px view, x = 200
        		// lands on 800.
        		shapeMatrix.postScale(-1.0f, 1.0f);
        		shapeMatrix.postTranslate(viewWidth, 0f);
        		shapeFlipX = !shapeFlipX;
        	}
        	if(transformMode == 1) {
        		fullMatrix.postScale(-1.0f, 1.0f);
        		fullMatrix.postTranslate(viewWidth, 0f);
        		fullFlipX = !fullFlipX;
        	}
        	invalidate();
        	break;
        case 9:
        	if(transformMode == 2) {
        		// Mirrors across the horizontal centre line in the same way, mapping y to
        		// viewHeight - y.
        		shapeMatrix.postScale(1.0f, -1.0f);
        		shapeMatrix.postTranslate(0f, viewHeight);
        		shapeFlipY = !shapeFlipY;
        	}
        	if(transformMode == 1) {
        		fullMatrix.postScale(1.0f, -1.0f);
        		fullMatrix.postTranslate(0f, viewHeight);
        		fullFlipY = !fullFlipY;
        	}
        	invalidate();
        	break;
        case 10:
        	if(transformMode == 2) {
        		shapeMatrix.postScale(1.03f, 1.03f, centerX, centerY);
        		// The base matrix takes the same 3 percent, so it keeps in step with the working
        		// matrix's zoom; one press turns a scale of 1.0 into 1.03.
        		shapeBaseMatrix.postScale(1.03f, 1.03f, centerX, centerY);
        	}
        	if(transformMode == 1) {
        		fullMatrix.postScale(1.03f, 1.03f, centerX, centerY);
        		fullBaseMatrix.postScale(1.03f, 1.03f, centerX, centerY);
        	}        	
        	invalidate();
        	break;
        case 11:
        	if(transformMode == 2) {
        		shapeMatrix.postScale(0.97f, 0.97f, centerX, centerY);
        		shapeBaseMatrix.postScale(0.97f, 0.97f, centerX, centerY);
        	}
        	if(transformMode == 1) {
        		fullMatrix.postScale(0.97f, 0.97f, centerX, centerY);
        		fullBaseMatrix.postScale(0.97f, 0.97f, centerX, centerY);
        	}        	
        	invalidate();
        	break;
        case 12:
        	// setImageOrientation uses this action, so it turns the full photo whatever
        	// transformMode is.
        	fullMatrix.postRotate(90f, viewWidth / 2, viewHeight / 2);
        	if(fullFlipX == false && fullFlipY == false) {
    			fullRotation = fullRotation + 90f;
        	} else
        		if(fullFlipX == true && fullFlipY == true) {
        			fullRotation = fullRotation + 90f;
        		} else
        			if((fullFlipX == false && fullFlipY == true) || (fullFlipX == true && fullFlipY == false)) {
        				fullRotation = fullRotation - 90f;
        			}
        	invalidate();
        	break;
        case 13:
        	// Turns the shape a quarter turn about the view centre regardless of transformMode and
        	// leaves shapeRotation unchanged; action 14 below does the same.
        	shapeMatrix.postRotate(270f, viewWidth / 2, viewHeight / 2);
        	invalidate();
        	break;
        case 14:
        	shapeMatrix.postRotate(-90f, viewWidth / 2, viewHeight / 2);
        	invalidate();
        	break;
		}
	}
	public void onTransformChanged(int transformMode) {		
	}
	/**
	 * Turns the full image upright for its EXIF orientation: 6 by 90, 3 by 180 and 8 by 270
	 * degrees, through action 12 so fullRotation follows. reset turns it the same way again.
	 */
	public void setImageOrientation(int orientation) {
		imageOrientation = orientation;
		int turns = orientation == 6 ? 1 : orientation == 3 ? 2 : orientation == 8 ? 3 : 0;
		for (int i = 0; i < turns; i++)
			applyTransform(12);
	}
	public int getBordersColor() {
		return bordersColor;
	}
	/**
	 * Returns the view height at the last fitFull, or 0 before the first fitFull.
	 */
	public int getPreviewSize() {
		return previewSize;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Until both bitmaps are set, nothing is drawn beyond the ImageView's own content.
		if(fullBitmap != null && shapeBitmap != null) {			
			drawn = true;
			// drawRGB ignores the colour's alpha, so the background is always opaque; a pattern,
			// when set, tiles over it.
			canvas.drawRGB(Color.red(bordersColor), Color.green(bordersColor), Color.blue(bordersColor));
			if(hasPattern)
				canvas.drawPaint(patternPaint);
			canvas.drawBitmap(fullBitmap, fullMatrix, fullPaint);
			// The shader is sampled in the shape's own coordinates, so its local matrix is
			// fullMatrix followed by the inverse of shapeMatrix. Drawing with shapeMatrix then
			// cancels that inverse, and the photo inside the shape lands exactly where fullMatrix
			// places the full photo. If shapeMatrix cannot be inverted, invert returns false and
			// inverseMatrix keeps its previous value.
			shapeMatrix.invert(inverseMatrix);
			localMatrix.set(fullMatrix);
			localMatrix.postConcat(inverseMatrix);
			fullShader.setLocalMatrix(localMatrix);
			canvas.drawBitmap(shapeBitmap, shapeMatrix, shapePaint);
			if(showBorder) { 
				// Each edge line is inset by half the stroke width so the whole stroke stays
				// inside the view; with a 6 px border, the top line sits at y = 3 and covers 0 to
				// 6.
				canvas.drawLine(0, borderWidth / 2 + 0, viewWidth, borderWidth / 2 + 0, borderPaint);
				canvas.drawLine(0, viewHeight - (borderWidth / 2), viewWidth, viewHeight - (borderWidth / 2), borderPaint);
				canvas.drawLine(borderWidth / 2 + 0, 0, borderWidth / 2 + 0, viewHeight - (borderWidth / 2), borderPaint);
				canvas.drawLine(viewWidth - (borderWidth / 2), 0, viewWidth - (borderWidth / 2), viewHeight, borderPaint);
			}	
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces a square view as wide as the measured width. viewWidth, viewHeight and the centre
		// used by zoom and rotation are set only here, so they are 0 before the first measure.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width);
		viewWidth = width;
		viewHeight = width;
		centerX = (float)width / 2.0f;
		centerY = (float)width / 2.0f;					
	}	
	private boolean dragged = false;
    /**
     * Returns true for every event, so the view keeps receiving moves and ups. In transformMode 0
     * a press snapshots nothing, and no move changes either matrix.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture starts with no two-finger turn and no accumulated angle.
			startPointers = null;
			deltaAngle = 0f;
			if(transformMode == 2) {
				showBorder = true;
				// Snapshots the edited layer's matrices and angle so that moves can rebuild from
				// them.
				startMatrix.set(shapeMatrix);
				startBaseMatrix.set(shapeBaseMatrix);
				savedRotation = shapeRotation;				
				startPoint.set(event.getX(), event.getY());
				touchState = 1;
				invalidate();
			}
			if(transformMode == 1) {
				showBorder = true;
				startMatrix.set(fullMatrix);
				startBaseMatrix.set(fullBaseMatrix);
				savedRotation = fullRotation;				
				startPoint.set(event.getX(), event.getY());
				touchState = 1;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:		
			// Set where a branch below rebuilds the edited matrix from the snapshot.
			boolean rebuilt = false;
			if(touchState == 1) {
				// A drag begins only once the finger leaves the touchSlop (10 dp) square around
				// the press; after that, dragged keeps it going even if the finger comes back
				// inside.
				if ((Math.abs(startPoint.x - event.getX()) > touchSlop)
						|| (Math.abs(startPoint.y - event.getY()) > touchSlop)
						|| dragged) {
					if(!dragged) {
						dragged = true;
						// The drag origin restarts at the point where the slop was crossed, which
						// avoids a jump: with a 30 px slop and a 31 px move, the layer starts
						// moving from offset 0, not 31.
						startPoint.set(event.getX(), event.getY());
					}
					rebuilt = true;
					if(transformMode == 2) {
						shapeMatrix.set(startMatrix);
						// The offset is measured from the snapshot, not added on each move.
						shapeMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
						invalidate();					
					}
					if(transformMode == 1) {
						fullMatrix.set(startMatrix);
						fullMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
						invalidate();
					}
				}
			}			
			// Once a drag has started, a pinch is ignored.
			if(touchState == 2 && !dragged) {
				float newDist = spacing(event);
				// Spreads of 80 px or less are skipped. Otherwise the scale is the ratio to the
				// spread at the second press; for example 300 / 200 = 1.5.
				if (newDist > 80f) {
					pinchScale = newDist / startSpread;
					rebuilt = true;
					if(transformMode == 2) {
						shapeMatrix.set(startMatrix);
						shapeMatrix.postScale(pinchScale, pinchScale, midPoint.x, midPoint.y);
						shapeBaseMatrix.set(startBaseMatrix);
						// The base matrix is rebuilt from its own snapshot with the same factor,
						// so it keeps only the zoom.
						shapeBaseMatrix.postScale(pinchScale, pinchScale, midPoint.x, midPoint.y);
						invalidate();
					}
					if(transformMode == 1) {
						fullMatrix.set(startMatrix);
						fullMatrix.postScale(pinchScale, pinchScale, midPoint.x, midPoint.y);
						fullBaseMatrix.set(startBaseMatrix);
						fullBaseMatrix.postScale(pinchScale, pinchScale, midPoint.x, midPoint.y);
						invalidate();
					}
				}
			}
			// When a drag or pinch is active, the matrix was just rebuilt from the snapshot, so this
			// rotation lands on the result. Otherwise the matrix still holds the last move's turn and
			// turns only by the change since then. The stored angle is savedRotation plus the
			// delta, not a running sum.
			if(startPointers != null && event.getPointerCount() == 2) {
				float lastAngle = currentAngle;
				currentAngle = angle(event);
				deltaAngle = currentAngle - startAngle;
				float turn = rebuilt ? deltaAngle : currentAngle - lastAngle;
        		if(transformMode == 2) {
					shapeMatrix.postRotate(turn,  viewWidth / 2, viewHeight / 2);	
					shapeRotation = savedRotation;
        		}
        		if(transformMode == 1) {
					fullMatrix.postRotate(turn, viewWidth / 2, viewHeight / 2);
					fullRotation = savedRotation;
        		}
				if(fullFlipX == false && fullFlipY == false) {
            		if(transformMode == 1)                			
            			fullRotation = fullRotation + deltaAngle;
            	} else
            		if(fullFlipX == true && fullFlipY == true) {
            			if(transformMode == 1)                			
            				fullRotation = fullRotation + deltaAngle;
            		} else
            			if((fullFlipX == false && fullFlipY == true) || (fullFlipX == true && fullFlipY == false)) {
            				if(transformMode == 1) {
            					deltaAngle = -deltaAngle;
            					fullRotation = fullRotation + deltaAngle;
            				}
            			}
				if(shapeFlipX == false && shapeFlipY == false) {
            		if(transformMode == 2)                			
            			shapeRotation = shapeRotation + deltaAngle;
            	} else
            		if(shapeFlipX == true && shapeFlipY == true) {
            			if(transformMode == 2)                			
            				shapeRotation = shapeRotation + deltaAngle;
            		} else
            			if((shapeFlipX == false && shapeFlipY == true) || (shapeFlipX == true && shapeFlipY == false)) {
            				if(transformMode == 2) {
            					deltaAngle = -deltaAngle;
            					shapeRotation = shapeRotation + deltaAngle;
            				}
            			}				
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the first two pointers can start a pinch or take a snapshot; a third pointer
			// still resets the turn's start positions and angle below.
			if(event.getPointerCount() <= 2) {
				startSpread = spacing(event);
				// A new press in the same gesture snapshots again, so its pinch and twist start from
				// the current matrices and angle. A drag keeps the snapshot it moves from.
				if(!dragged) {
					startMatrix.set(transformMode == 2 ? shapeMatrix : fullMatrix);
					startBaseMatrix.set(transformMode == 2 ? shapeBaseMatrix : fullBaseMatrix);
					savedRotation = transformMode == 2 ? shapeRotation : fullRotation;
				}
				// A pinch needs fingers more than 80 px apart and no drag in progress. The pivot
				// is then set to the centre of the square view, so zoom always pivots there.
				if (startSpread > 80f && !dragged) {
					midpoint(midPoint, event);
					midPoint.set(getWidth() / 2, getWidth() / 2);
					touchState = 2;
					pinchScale = 0f;
				}
			}
			// Records the start positions and angle for the two-finger turn. currentAngle starts
			// equal to startAngle, so the first move's turn is measured from here.
			startPointers = new float[4];
			startPointers[0] = event.getX(0);
			startPointers[1] = event.getX(1);
			startPointers[2] = event.getY(0);
			startPointers[3] = event.getY(1);
			startAngle = angle(event);
			currentAngle = startAngle;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one finger ends any drag or pinch, and the remaining finger does not drag
			// until a new press.
			touchState = 0;
			dragged = false;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:			
			touchState = 0;
			dragged = false;			
			break;
		default:
			break;
		}
		return true;
    }
	public void setBordersColor(int color) {
		// A plain colour replaces any pattern, since onDraw draws the pattern only while
		// hasPattern is set.
		bordersColor = color;
		if(hasPattern) {
			hasPattern = false;
			patternPaint = null;
		}
		invalidate();
	}
	public void setFullBitmap(Bitmap fullBm) {
		fullBitmap = fullBm;
		// CLAMP repeats the photo's edge pixels wherever the shape reaches past the photo.
		fullShader = new BitmapShader(fullBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shapePaint.setShader(fullShader);
		shapePaint.setFilterBitmap(true);
		// Fitting uses the current view size, so this call belongs after layout.
		fitFull();
		invalidate();
	}
	public void setOpacity(int opacity) {
		// The alpha runs from 0 (hidden) to 255 (opaque). It is also kept in savedOpacity, which
		// setSelected and setTransform restore.
		fullPaint.setAlpha(opacity);
		savedOpacity = opacity;
		invalidate();
	}
	public void setPattern(Bitmap patternBitmap) {
		hasPattern = true;									
		patternPaint = new Paint();		
		int scr_width = getWidth();
		// Tiles are scaled so that 1000 pattern pixels span the view width: a 1080 px view gives
		// 1.0 / (1000 / 1080) = 1.08. A width of 0 gives scale 0.
		float scale = 1.0f / (1000.0f / (float)scr_width);
		BitmapShader patternShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		Matrix patternMatrix = new Matrix();
		patternMatrix.setScale(scale, scale);
		patternShader.setLocalMatrix(patternMatrix);
		patternPaint.setShader(patternShader);
		patternPaint.setFilterBitmap(true);
		patternPaint.setAntiAlias(true);								
		invalidate();
	}
	@Override
	public void setSelected(boolean status) {
		// Leaves editing: mode 0 stops gestures and nudges from changing either layer, and the
		// full photo returns to its saved alpha.
		showBorder = status;
		transformMode = 0;
		fullPaint.setAlpha(savedOpacity);
		invalidate();
	}
	public void setShapeBitmap(Bitmap shapeBm) {
		// A null bitmap is ignored, and the previous shape stays.
		if(shapeBm != null) {
			shapeBitmap = AppUtility.toAlpha8(shapeBm);
			// Only the first shape is fitted to the view. Later shapes reuse the current
			// shapeMatrix and so keep the user's position, zoom and turn.
			if(firstShape) {
				firstShape = false;
				final float scale;
				float top = 0;
				float left = 0;
				if (shapeBitmap.getWidth() * getHeight() > getWidth() * shapeBitmap.getHeight()) {
					scale = (float) getHeight() / (float) shapeBitmap.getHeight();
					left = (getWidth() - (scale * shapeBitmap.getWidth())) * 0.5f;
				} else {
					scale = (float) getWidth() / (float) shapeBitmap.getWidth();
					top = (getHeight() - (scale * shapeBitmap.getHeight())) * 0.5f;
				}
				shapeMatrix.setScale(scale, scale);
				shapeMatrix.postTranslate(left, top);
				shapeBaseMatrix.set(shapeMatrix);
				readShapeScale();			
			}
			invalidate();
		}
	}
	public void setTransform(int trMode) {
		transformMode = trMode;
		showBorder = true;
		// While the full photo is being edited, it shows at alpha 70 of 255; editing the shape
		// returns the photo to its saved alpha. Any other mode leaves the alpha as it is.
		if(transformMode == 1)
			fullPaint.setAlpha(70);		
		if(transformMode == 2)
			fullPaint.setAlpha(savedOpacity);
		invalidate();		
	}	
}
