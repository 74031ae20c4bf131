/*
 * Replaces the contents of the AbsoluteLayout that is rootView's first child with a freshly
 * inflated head_title header whose iv_back view finishes the activity. It returns the header, or
 * null when the context, the root or the first child is missing.
 */
package cn.w.free.utils.appUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.RelativeLayout;

import cn.w.free.v2.R;

public class TitleViewUtil
{
    public static View generateView(final Context context, RelativeLayout rootView)
    {
        if(context == null || rootView == null) return null;
        // The first child must be an AbsoluteLayout, or this cast throws ClassCastException.
        AbsoluteLayout absLayout = (AbsoluteLayout) rootView.getChildAt(0);
        if(absLayout == null) return null;
        absLayout.removeAllViews();
        // Passing absLayout as parent with attachToRoot false gives the header that parent's
        // layout params without attaching it; the addView call below then adds it exactly once.
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.head_title, absLayout, false);
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        absLayout.addView(contentView);
        return contentView;
    }
}
