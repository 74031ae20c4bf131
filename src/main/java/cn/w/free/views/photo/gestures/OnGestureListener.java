/*
 * Receives drag, fling and scale callbacks from a GestureDetector, with deltas, velocities and
 * focus coordinates.
 */
package cn.w.free.views.photo.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX,
			float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
