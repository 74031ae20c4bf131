/*
 * Shows one image in a FrameLayout and lets the user zoom and pan it. The scale field is shared:
 * the ScaleGestureDetector callback changes it, and onTouchEvent reads it to decide whether a
 * one-finger move pans the image. Both act through the ImageView's scale and translation, not its
 * bitmap.
 */
package cn.w.free.views.pubview.viewzoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.w.free.utils.BitmapHelper;
import cn.w.free.views.WImageView;

/**
 * 大图查看：显示图片（http地址网络加载，其余按drawable名称），双指缩放（1至4倍），放大后单指拖动
 */
public class ViewArea extends FrameLayout {
	private static final float MAX_SCALE = 4f;
	private ImageView imageView;
	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;

	public ViewArea(Context context, String url) {
		super(context);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (url.startsWith("http")) {
			BitmapHelper.getBitmapUtils(context).display(imageView, url);
		} else {
			WImageView.setImageSrc(url, imageView, context);
		}
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The running scale is multiplied by the gesture factor and clamped to
				// 1..MAX_SCALE: 3.5 times 1.5 gives 5.25, kept at 4.
				scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				imageView.setScaleX(scale);
				imageView.setScaleY(scale);
				if (scale == 1f) {
					imageView.setTranslationX(0);
					imageView.setTranslationY(0);
				}
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// No panning during a pinch or with more than one finger down, so a pinch does not
			// also drag the image.
			if (scale > 1f && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				imageView.setTranslationX(imageView.getTranslationX() + event.getX() - lastX);
				imageView.setTranslationY(imageView.getTranslationY() + event.getY() - lastY);
			}
			// The last position is updated even when nothing pans, so a drag starting after a
			// pinch does not jump.
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the following moves coming to this
		// view.
		return true;
	}
}
