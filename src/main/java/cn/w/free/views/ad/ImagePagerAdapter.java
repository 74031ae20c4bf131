/*
 * Pager adapter for ad images: entries starting with "http" load from the network, and the rest
 * are treated as drawable names. With infinite loop on, the count becomes Integer.MAX_VALUE and
 * each position wraps onto the list.
 */
package cn.w.free.views.ad;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.w.free.utils.BitmapHelper;
import cn.w.free.views.WImageView;

import java.util.List;

/**
 * 广告图片页：http地址网络加载，其余按drawable名称；无限循环时页码对图片数取模
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> imageList;
    private boolean isInfiniteLoop;

    public ImagePagerAdapter(Context context, List<String> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    /**
     * Returns this so the call can chain after the constructor; looping is off until this is
     * called.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    @Override
    public int getCount() {
        // A huge count lets the user keep swiping, and instantiateItem recovers the list index
        // with modulo.
        return isInfiniteLoop ? Integer.MAX_VALUE : imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // With 3 images, position 7 maps to image 7 % 3 = 1; without looping the position is
        // already below the size.
        String url = imageList.get(position % imageList.size());
        if (url.startsWith("http")) {
            BitmapHelper.getBitmapUtils(context).display(imageView, url);
        } else {
            WImageView.setImageSrc(url, imageView, context);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
