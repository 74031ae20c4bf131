/*
 * An AbsoluteLayout that initValue sizes and colors from a WItemAttr. Width and height go through
 * DensityUtil, the view gets id 1, and the background is either a "#" color or a value handed to
 * ViewUtils.setBackgroundBg.
 */
package cn.w.free.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;

import cn.w.free.model.WItemAttr;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;

public class WAbsoluteLayout extends AbsoluteLayout
{
    private WItemAttr wItemAttr;

    public WAbsoluteLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public WAbsoluteLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WAbsoluteLayout(Context context)
    {
        super(context);
    }


    public void initValue(WItemAttr wItemAttr)
    {
        this.wItemAttr = wItemAttr;

        // AbsListView.LayoutParams is the params type an AbsListView requires of its children, so
        // this layout can serve as a list or grid item. With a null attr the params are built but
        // never applied.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        if (wItemAttr != null)
        {
            lp.width = DensityUtil.getWidth(wItemAttr.getWidth());
            // For example, "-2" stays WRAP_CONTENT, "0" or an empty string gives 0, and "40" gives
            // 40 times DeviceHelp.scale, truncated.
            lp.height = DensityUtil.getHeight(wItemAttr.getHeight() );
            this.setLayoutParams(lp);
            this.setId(1);

            String background = StringUtils.clearStringSpace(wItemAttr.getBackground( ) );
            if(background != null){
                if(background.startsWith("#")){
                    // Color.parseColor throws IllegalArgumentException on a malformed color such
                    // as "#12".
                    int bgColor = Color.parseColor(background);
                    this.setBackgroundColor(bgColor);
                }else{
                    ViewUtils.setBackgroundBg(this, getContext(), background);
                }
            }
        }
    }

    /**
     * Only stores the attr; nothing is re-applied until initValue runs.
     */
    public void setwItemAttr(WItemAttr wItemAttr)
    {
        this.wItemAttr = wItemAttr;
    }
}
