/*
 * An ImageZoomView filled from a WImageAttr. initValue sets the id, absolute size and position,
 * center-crop scaling and alpha, loads an image from a URL, a drawable name or a map-resolved
 * value, and registers the view as its own click listener. onClick passes the background to
 * showImg only when the attr's show flag is "true".
 */
package cn.w.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import cn.w.free.constants.Constants;
import cn.w.free.model.WImageAttr;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ResourceUtil;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.views.ad.view.ImageZoomView;

import com.lidroid.xutils.BitmapUtils;

import java.util.Map;

public class WImageView extends ImageZoomView implements View.OnClickListener {


    private WImageAttr wImageAttr;

    /**
     * AbsoluteLayout.LayoutParams must already be on the view. A null imageAttr leaves the view as
     * it is and sets no listener.
     */
    @SuppressLint("NewApi")
    public void initValue(WImageAttr imageAttr, Map<String, String> mapParam)
    {
        this.wImageAttr = imageAttr;

        if (imageAttr != null)
        {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
            this.setId(imageAttr.getId());
            lp.width = DensityUtil.getWidth(imageAttr.getWidth() );
            lp.height = DensityUtil.getHeight(imageAttr.getHeight() );
            lp.x = (int) ( DeviceHelp.scale * imageAttr.getX() );
            lp.y = (int) (DeviceHelp.scale * imageAttr.getY());
            this.setLayoutParams(lp);

            this.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.setAlpha(imageAttr.getAlpha());
            //给组件赋值
            String dataSource = StringUtils.clearStringSpace(imageAttr.getDataSource());
            String src = StringUtils.clearStringSpace(imageAttr.getBackground());
            // With no data source, the background string is the image source. For
            // Constants.M_MEMBER it is first resolved through ViewUtils.getTextFromMap, and only
            // when the map is non-null.
            if (dataSource == null)
            {
                this.setImageSrc(src, this);
            }
            else if (dataSource != null && dataSource.equals(Constants.M_MEMBER))
            {
                if (mapParam != null)
                {
                    String thumb = StringUtils.clearStringSpace(ViewUtils.getTextFromMap(src, mapParam));
                    this.setImageSrc(thumb, this);
                }
            }

            this.setOnClickListener(this);

        }
    }

    public void setImageSrc(String src, WImageView imageView)
    {

        if (src != null)
        {
            // Null, "$" and "#"-prefixed values are skipped, so a color string never reaches a
            // loader. Any "http" prefix, https included, goes to the xUtils BitmapUtils from
            // BitmapHelper; anything else is treated as a drawable name.
            if (!src.equals("$") && !src.startsWith("#"))
            {
                if (src.startsWith("http"))
                {
                    BitmapUtils bitmapUtils = BitmapHelper.getBitmapUtils(getContext());
                    bitmapUtils.display(imageView, src);

                }
                else
                {
                    setImageSrc(src, imageView, getContext());
                }
            }
        }
    }

    public WImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public WImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WImageView(Context context)
    {
        super(context);
    }

    public void setwImageAttr(WImageAttr wImageAttr)
    {
        this.wImageAttr = wImageAttr;
    }

    public WImageAttr getwImageAttr()
    {
        return wImageAttr;
    }

    @Override
    public void onClick(View v)
    {
        String show = wImageAttr.getShow();
        // show must be exactly "true". The url is the attr's raw background, not the map-resolved
        // value, and it passes through the same "$" and "#" filter.
        if (!TextUtils.isEmpty(show) && show.equals("true"))
        {
            String url = wImageAttr.getBackground();
            if (!TextUtils.isEmpty(url) && !url.equals("$") && !url.startsWith("#"))
            {
                showImg(url);
            }
        }
    }


    //取得res/drawable下的资源文件
    public static void setImageSrc(String name, ImageView image, Context context)
    {
        // ".png" is stripped so a file name maps to a resource name, e.g. "logo.png" becomes
        // "logo". Only a positive id is applied; otherwise the image is left unchanged.
        int result = ResourceUtil.getDrawableId(context, name.replace(".png", ""));

        if (result > 0)
        {
            image.setImageResource(result);
        }
    }
}
