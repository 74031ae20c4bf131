/*
 * A Button configured from a WButtonAttr that runs that attr's action on tap. initValue sets the
 * id, absolute size and position, alpha, gravity, bold style, text, background, text size and
 * color, and registers the button as its own click listener only when an action exists. onClick
 * then dispatches on the action prefix: it opens a web URI, opens the dialer, opens a
 * ContainerActivity page, finishes the fragment's activity or shares. The fragment passed to
 * initValue is kept for the page, back and share actions.
 */
package cn.w.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import cn.w.free.activity.ContainerActivity;
import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.constants.Constants;
import cn.w.free.model.WButtonAttr;
import cn.w.free.model.WCommonAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.GravityUtil;
import cn.w.free.utils.appUtils.ShareUtils;
import cn.w.free.utils.appUtils.StackUtils;
import cn.w.free.utils.appUtils.ViewUtils;

import java.util.Map;

public class WButton extends Button implements android.view.View.OnClickListener
{

    public View.OnClickListener onClickListener;

    private WButtonAttr wButtonAttr;

    /**
     * The view must already carry AbsoluteLayout.LayoutParams, for example from being added to an
     * AbsoluteLayout; otherwise getLayoutParams below is null or the cast throws. The fragment is
     * stored even when button is null.
     */
    @SuppressLint("NewApi")
    public void initValue(WButtonAttr button, CommonFragment fragment, Map<String, String> mapParam)
    {
        this.wButtonAttr = button;
        this.fragment = fragment;

        if (button != null)
        {
            this.setId(button.getId());

            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
            lp.width = DensityUtil.getWidth(button.getWidth());
            lp.height = DensityUtil.getHeight(button.getHeight());
            // x and y are plain numbers scaled by DeviceHelp.scale and truncated: x = 15 with a
            // scale of 1.5 gives 22.
            lp.x = (int) (DeviceHelp.scale * button.getX() );
            lp.y = (int) (DeviceHelp.scale * button.getY());
            this.setLayoutParams(lp);
            this.setAlpha(button.getAlpha());

            String gravity = StringUtils.clearStringSpace(button.getGravity());
            if (gravity != null)
            {
                this.setGravity(GravityUtil.getGravity(gravity));
            }
            String textStyle = StringUtils.clearStringSpace(button.getTextStyle());
            if (textStyle != null)
            {
                // Only "bold" is recognised. Other styles leave the paint unchanged, and fake bold
                // is drawn by the paint rather than by a bold typeface.
                if (textStyle.equals("bold"))
                {
                    TextPaint tp = this.getPaint();
                    tp.setFakeBoldText(true);
                }
            }


            //给组件赋值
            String dataSource = StringUtils.clearStringSpace(button.getDataSource());
            String text = StringUtils.clearStringSpace(button.getText());
            String background = StringUtils.clearStringSpace(button.getBackground());

            // With no data source, text and background are literal. With Constants.M_MEMBER, both
            // are resolved through ViewUtils.getTextFromMap against mapParam. Any other data
            // source, or M_MEMBER with a null map, sets neither.
            if (dataSource == null)
            {
                if (text != null)
                {
                    this.setText(text);
                }
                this.setButtonBackground(background, this);

            }
            else if (dataSource != null && dataSource.equals(Constants.M_MEMBER))
            {
                if (mapParam != null)
                {
                    String title = StringUtils.clearStringSpace(ViewUtils.getTextFromMap(text, mapParam));

                    String thumb = StringUtils.clearStringSpace(ViewUtils.getTextFromMap(background, mapParam));

                    if (title != null)
                    {
                        this.setText(title);
                    }
                    this.setButtonBackground(thumb, this);
                }
            }

            String size = StringUtils.clearStringSpace(button.getSize());
            if (size != null)
            {
                // DensityUtil.getSize already yields pixels, hence COMPLEX_UNIT_PX, so no second
                // density scaling is applied. Clearing padding and font padding leaves the whole
                // fixed height to the text.
                this.setPadding(0, 0, 0, 0);
                this.setIncludeFontPadding(false);
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getSize(size));
            }
            String color = StringUtils.clearStringSpace(button.getColor());
            // Only "#"-prefixed colors are applied, and Color.parseColor still throws on a
            // malformed one.
            if (color != null && color.startsWith("#"))
            {
                this.setTextColor(Color.parseColor(color));
            }


            String action = StringUtils.clearStringSpace(button.getAction());
            if (action != null)
            {
                // Without an action no listener is set, so taps do nothing here.
                this.setOnClickListener(this);
            }
        }
    }

    /**
     * Replaces whatever listener is set, including the one initValue registers, so onClick's
     * action dispatch stops. If this is called before initValue, an action registers the button
     * again and takes its place.
     */
    public void setMyClickListener(OnClickListener listener)
    {
        this.setOnClickListener(listener);
    }

    public void setButtonBackground(String param, WButton view)
    {
        WCommonAttr.setBackground(param, view);
    }

    public WButton(Context context)
    {
        super(context);
    }

    public WButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setwButtonAttr(WButtonAttr wButtonAttr)
    {
        this.wButtonAttr = wButtonAttr;
    }

    public WButtonAttr getwButtonAttr()
    {
        return wButtonAttr;
    }

    private CommonFragment fragment;

    @Override
    public void onClick(View v)
    {
        // The action is read at click time from the stored attr, so an attr set later with
        // setwButtonAttr is the one dispatched. wButtonAttr must be non-null here.
        String action = StringUtils.clearStringSpace(this.wButtonAttr.getAction());
        String params = StringUtils.clearStringSpace(this.wButtonAttr.getParams());

        if (action != null)
        {
            if (action.startsWith("web:"))
            {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets the view intent start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The "web:" text is removed and the remainder is parsed as the URI to view.
                Uri content_url = Uri.parse(action.replace("web:", ""));
                intent.setData(content_url);
                this.getContext().startActivity(intent);
            }
            else if (action.startsWith("tel:"))
            {

                // The whole action is used because "tel:" is already the URI scheme. ACTION_DIAL
                // opens the dialer with the number filled in and does not place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(action));
                v.getContext().startActivity(intent);
            }
            else if (action.startsWith("page:"))
            {

                if (fragment != null)
                {
                    // The params string becomes a map that is pushed onto the shared stack under
                    // the full action, "page:" included. The same key is passed as pageKey in the
                    // "bundle" extra, and the push comes first so the stack is filled before the
                    // next activity starts.
                    Map<String, String> paramMap = StringUtils.strToMap(params);
                    StackUtils.push(paramMap, action);
                    Intent intent = new Intent(fragment.getActivity(), ContainerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pageKey", action);
                    intent.putExtra("bundle", bundle);
                    this.getContext().startActivity(intent);
                }

            }
            else if (action.startsWith("back:"))
            {
                // Like the page branch, nothing happens without a fragment.
                if (fragment != null)
                {
                    fragment.getActivity().finish();
                }
            }
            else if (action.startsWith("share:") && fragment != null)
            {
                // Runs only with a fragment, opening the share chooser from its activity with the
                // literal arguments given here. Any other prefix falls through and does nothing.
                ShareUtils.showShare("aaa", "bbb", "http://www.baidu.com", "http://files.example/test/banner.png", "http://www.baidu.com", fragment.getActivity());
            }
        }
    }
}
