/*
 * Shows a tapped image in a dialog. intiValue installs a click listener that passes the stored URL
 * to showImg. showImg inflates the progress_dialog layout, puts a new ViewArea for that URL into
 * its ll_viewArea container, and shows the result through a CustomDialog whose close button
 * dismisses it.
 */
package cn.w.free.views.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.w.free.v2.R;
import cn.w.free.views.pubview.CustomDialog;
import cn.w.free.views.pubview.viewzoom.ViewArea;

public class ImageZoomView extends ImageView {

	public ImageZoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageZoomView(Context context) {
		super(context);
	}
	
	/**
	 * Until this runs, a click does nothing. Calling it again replaces the earlier listener,
	 * because a view holds only one click listener.
	 */
	public void intiValue(final String imageUrl){
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showImg(imageUrl);
			}
		});
	}
	
	public void showImg(String imageUrl){
		final CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.progress_dialog, null);
		ImageView closeBtn = (ImageView) layout.findViewById(R.id.close_btn);
		LinearLayout ll_viewArea = (LinearLayout) layout.findViewById(R.id.ll_viewArea);
		// MATCH_PARENT in both directions with centre gravity makes the ViewArea fill its
		// container.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		ViewArea viewArea = new ViewArea(getContext(), imageUrl);
		ll_viewArea.addView(viewArea,lp);
		builder.setView(layout);
		builder.show();
		// Each call builds a new layout and dialog. This listener captures the final builder, so
		// it dismisses only the dialog it was created with.
		closeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
	}

}
