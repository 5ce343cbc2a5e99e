/*
 * Passes every touch to a ScaleGestureDetector and keeps the accumulated zoom in saveScale, which
 * is applied through the image matrix around the pinch focus. The first pinch switches the view to
 * MATRIX scale type and copies the current image matrix first, so the image keeps its position
 * when zooming starts.
 */
package com.nornefen.book.helpers;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

// An ImageView that zooms with a pinch, from its fitted size up to maxZoom times
public class TouchImageView extends ImageView {
	private float maxZoom = 3f;
	private float saveScale = 1f;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamps the target zoom to 1..maxZoom: at saveScale 2.5 and a factor of 1.5, the
				// result 3.75 becomes 3.
				float scale = Math.max(1f, Math.min(maxZoom, saveScale * detector.getScaleFactor()));
				if (getScaleType() != ScaleType.MATRIX) {
					matrix.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// Scaling by the ratio applies only the change, e.g. going from 2.5 to 3
				// multiplies by 1.2, so the matrix stays saveScale times the copied matrix.
				matrix.postScale(scale / saveScale, scale / saveScale, detector.getFocusX(), detector.getFocusY());
				saveScale = scale;
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/**
	 * If maxZoom drops below the current saveScale, the next pinch clamps the zoom back down to
	 * it.
	 */
	public void setMaxZoom(float x) {
		maxZoom = x;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The detector's result is ignored, so super still handles clicks and long presses.
		return super.onTouchEvent(event);
	}
}
