/*
 * A LinearLayout that only carries a WLinearLayoutAttr through its getter and setter. No layout
 * behavior here uses it, and the one-argument constructor passes null attributes.
 */
package cn.w.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.w.free.model.WLinearLayoutAttr;

public class WLinearLayout extends LinearLayout {
    private WLinearLayoutAttr attr;

    public WLinearLayout(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public WLinearLayout(Context context) {
        super(context, null);
    }

    public WLinearLayoutAttr getAttr() {
        return attr;
    }

    public void setAttr(WLinearLayoutAttr attr) {
        this.attr = attr;
    }
}
