/*
 * Contract for touch-gesture detectors that report drag, fling and scale events to an
 * OnGestureListener.
 */
package cn.w.free.views.photo.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
