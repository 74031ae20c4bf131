/*
 * Builds an auto-scrolling image carousel inside a block with an absolute position. initValue
 * sizes and places the view and inflates a layout that holds a pager and a circle indicator. It
 * then passes a comma-separated image string, which can be filled in from a parameter map, to
 * initData. initData splits the string, installs a looping adapter, starts auto-scroll and links
 * the indicator to the pager's start position and the real image count.
 */
package cn.w.free.views.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;

import cn.w.free.activity.fragment.CommonFragment;
import cn.w.free.constants.Constants;
import cn.w.free.model.WAdAttr;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.utils.StringUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.ViewUtils;
import cn.w.free.v2.R;
import cn.w.free.views.ad.view.AutoScrollViewPager;
import cn.w.free.views.ad.view.WCNCirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class WAdView extends LinearLayout {
    private WAdAttr wAdAttr;
    private CommonFragment fragment;
    private View adView;
    private AutoScrollViewPager viewPager;
    private WCNCirclePageIndicator indicator;

    public WAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WAdView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WAdView(Context context) {
        super(context);

    }

    /**
     * The view must already have AbsoluteLayout.LayoutParams from its parent. The fragment is only
     * stored here.
     */
    public void initValue(WAdAttr wAdAttr, CommonFragment fragment, Map<String, String> mapParam) {
        this.wAdAttr = wAdAttr;
        this.fragment = fragment;
        if (this.wAdAttr != null) {
            AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) getLayoutParams();
            lp.width = DensityUtil.getWidth(this.wAdAttr.getWidth());
            lp.height = DensityUtil.getHeight(this.wAdAttr.getHeight());
            lp.x = (int) (this.wAdAttr.getX() * DeviceHelp.scale);
            lp.y = (int) (this.wAdAttr.getY() * DeviceHelp.scale);
            setLayoutParams(lp);

            setOrientation(LinearLayout.VERTICAL);

            // The inflated layout is added at full width and as tall as this view, so the pager
            // fills the block.
            LayoutParams lp_hint = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getHeight(this.wAdAttr.getHeight()));
            adView = LayoutInflater.from(getContext()).inflate(R.layout.ad_layout, null);
            viewPager = (AutoScrollViewPager) adView.findViewById(R.id.view_pager);
            indicator = (WCNCirclePageIndicator) adView.findViewById(R.id.indicator);
            addView(adView, lp_hint);
            String dataSource = StringUtils.clearStringSpace(this.wAdAttr.getDataSource());
            String imgs = StringUtils.clearStringSpace(this.wAdAttr.getImgs());
            // With "m_member" and a map the images are filled from the map; else they load as given.
            if (imgs != null && dataSource != null && dataSource.equals(Constants.M_MEMBER) && mapParam != null) {
                // The map lookup uses the raw attribute value, while the guard above tests the
                // trimmed one.
                String imgs_map = StringUtils.clearStringSpace(ViewUtils.getTextFromMap(this.wAdAttr.getImgs(), mapParam));
                initData(imgs_map);
            } else if (imgs != null) {
                initData(imgs);
            }


        }

    }

    public void initData(String images) {
        if (images != null) {
            List<String> imageList = strToList(images);
            // An empty string gives an empty list, and the pager is then left without an adapter.
            if (imageList.size() > 0) {
                int length = imageList.size();
                viewPager.setAdapter(new ImagePagerAdapter(getContext(), imageList).setInfiniteLoop(true));
                viewPager.setInterval(2000);
                viewPager.startAutoScroll();
                // start in the middle of the infinite loop, aligned to the first image
                viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % length);
                viewPager.setSlideBorderMode(1);
                // The indicator gets the real image count, not the adapter's looping count,
                // together with the start position.
                indicator.setViewPager(viewPager,viewPager.getCurrentItem(),length);
                viewPager.startAutoScroll();
            }
        }
    }

    private List<String> strToList(String images) {
        List<String> imageList = new ArrayList<String>();
        if (!TextUtils.isEmpty(images)) {
            // String.split drops trailing empty entries, so a,b, gives two images, while a,,b
            // keeps an empty entry in the middle.
            for (String image : images.split(",")) {
                imageList.add(image);
            }
        }
        return imageList;
    }


    public WAdAttr getwAdAttr() {
        return wAdAttr;
    }

    public void setwAdAttr(WAdAttr wAdAttr) {
        this.wAdAttr = wAdAttr;
    }
}
