/*
 * Binds Photo objects to grid cells, sizing each cell and loading its cover image through xUtils
 * BitmapUtils, with one placeholder used for both loading and failure. It takes its context from
 * PhotoListFragment's activity at construction. The fragment's data is appended with addList and
 * emptied with clear.
 */
package cn.w.free.views.photo;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.w.free.activity.adapter.base.CommonViewAdapter;
import cn.w.free.activity.adapter.base.CommonViewHolder;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.DeviceHelp;
import cn.w.free.v2.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdaper extends CommonViewAdapter<Photo> {

    private Context mContext;
    private BitmapUtils mBitmapUtils;
    private PhotoListFragment mPhotoListFragment;

    public PhotoAdaper(PhotoListFragment listFragment) {
        this(listFragment, null, R.layout.fragment_photo_list_item);
    }

    /**
     * Both BitmapUtils placeholders are the same drawable, so a cell shows img_show_bg until its
     * cover loads and keeps it if loading fails.
     */
    public PhotoAdaper(PhotoListFragment fragment, List<Photo> mDatas, int itemLayoutId) {
        super(fragment.getActivity(), mDatas, itemLayoutId);
        this.mPhotoListFragment = fragment;
        this.mContext = fragment.getActivity();
        mBitmapUtils = BitmapHelper.getBitmapUtils(mContext);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_show_bg);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.img_show_bg);
    }

    @Override
    public void convert(CommonViewHolder helper, Photo item) {

        /**set layout height*/
        RelativeLayout itemLayout = (RelativeLayout) helper.getView(R.id.itemLayout);
        // The cast requires the item root to sit in an AbsListView, whose children carry
        // AbsListView.LayoutParams.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) itemLayout.getLayoutParams();
        // Each cell's height is half the screen width in pixels; for example, a 1080-pixel-wide
        // screen gives 540.
        params.height = DeviceHelp.metrics.widthPixels / 2;
        itemLayout.setLayoutParams(params);

        ImageView iamge = (ImageView) helper.getView(R.id.image);
        // Unlike ArticleAdapter, the path is passed to display as stored, without going through
        // ImageUtils.getUrl.
        mBitmapUtils.display(iamge, item.photoPath);
        helper.setText(R.id.name, item.title);

    }

    /**
     * Does not notify, so callers must call notifyDataSetChanged after appending, while clear
     * notifies by itself.
     */
    public void addList(List<Photo> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<Photo>();
        }
        mDatas.addAll(list);
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

}
