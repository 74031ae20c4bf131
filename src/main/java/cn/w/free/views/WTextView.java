/*
 * Configures a TextView from a WTextAttr model. initValue copies onto the view the id, the scaled
 * size and position, the alpha, gravity, bold style, text, background, text size and color. Each
 * step is guarded, so a missing attribute leaves the widget default alone. The text comes either
 * straight from the attribute or, when the data source is the member constant, through the
 * caller's string map.
 */
package cn.w.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import cn.w.free.constants.Constants;
import cn.w.free.model.WTextAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.GravityUtil;
import cn.w.free.utils.appUtils.ViewUtils;

import java.util.Map;

public class WTextView extends TextView {

    private WTextAttr wTextAttr;

    public WTextView(Context context) {
        super(context);

    }
    @SuppressLint("NewApi")
    public void initValue(WTextAttr wTextAttr, Map<String,String> m_members) {
        this.wTextAttr=wTextAttr;
        if (this.wTextAttr!=null){
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
            setId(this.wTextAttr.getId());
            lp.width= DensityUtil.getWidth(this.wTextAttr.getWidth());
            lp.height=DensityUtil.getHeight(this.wTextAttr.getHeight());
            // The position is scaled by the device factor and truncated toward zero, so x 10 at
            // scale 2.75 gives 27.
            lp.x=(int)(this.wTextAttr.getX()*DeviceHelp.scale);
            lp.y=(int)(this.wTextAttr.getY()*DeviceHelp.scale);
            setLayoutParams(lp);

            setAlpha(this.wTextAttr.getAlpha());

            String gravity= StringUtils.clearStringSpace(this.wTextAttr.getGravity());
            if(gravity!=null){
                setGravity(GravityUtil.getGravity(gravity));
            }

            String textStyle= StringUtils.clearStringSpace(this.wTextAttr.getTextStyle());
            // Only the exact value bold has an effect, and it turns on fake bold in the paint
            // instead of changing the typeface.
            if(textStyle!=null&&textStyle.equals("bold")) {
                getPaint().setFakeBoldText(true);
            }

            String dataSource = StringUtils.clearStringSpace(this.wTextAttr.getDataSource());
            String text = StringUtils.clearStringSpace(this.wTextAttr.getText());
            if(dataSource==null) {//如果 dataSource==null 就直接把字符串赋值给TextView
                if (text != null)
                    setText(text);
            }else if(dataSource!=null && dataSource.equals(Constants.M_MEMBER)&&m_members!=null){
                setText(ViewUtils.getTextFromMap(text,m_members));
            }
            String background = StringUtils.clearStringSpace(this.wTextAttr.getBackground());
            if(background!=null) {
                // Hex values go through Color.parseColor, which throws on a malformed color; any
                // other value is passed to ViewUtils.setBackgroundBg.
                if(background.startsWith("#")){
                    int backgroundColor = Color.parseColor(background);
                    setBackgroundColor(backgroundColor);
                }else{
                    ViewUtils.setBackgroundBg(this, getContext(), background);
                }
            }
            String size = StringUtils.clearStringSpace(this.wTextAttr.getSize());
            if(size!=null) {
                // Padding is cleared so the text sits in the fixed box, and the size is applied in
                // raw pixels, not sp.
                setPadding(0, 0, 0, 0);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(size));
            }
            String color = StringUtils.clearStringSpace(this.wTextAttr.getColor());
            if(color!=null&&color.startsWith("#")) {
                setTextColor(Color.parseColor(color));
            }
        }

    }
    public WTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * This only stores the model; the view does not change until initValue runs again.
     */
    public void setwTextAttr(WTextAttr wTextAttr) {
        this.wTextAttr = wTextAttr;
    }

    public WTextAttr getwTextAttr() {
        return wTextAttr;
    }
}
