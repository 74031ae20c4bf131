/*
 * Binds Article objects to rows of adapter_article_list_item, loading each thumbnail through
 * xUtils BitmapUtils with a placeholder image. ArticleListFragment appends each page of results
 * with addList and empties the list with clear. addList leaves the redraw to its caller, while
 * clear redraws itself.
 */
package cn.w.free.views.news;

import android.content.Context;

import cn.w.free.activity.adapter.base.CommonViewAdapter;
import cn.w.free.activity.adapter.base.CommonViewHolder;
import cn.w.free.activity.fragment.BaseAdvanceFragment;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.ImageUtils;
import cn.w.free.utils.TimeUtils;
import cn.w.free.v2.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends CommonViewAdapter<Article> {

    private Context mContext;
    private BitmapUtils mBitmapUtils;
    private BaseAdvanceFragment advanFragment;

    public ArticleAdapter(Context context) {
        this(context, null, null);
    }

    /**
     * The loading and the load-failed placeholders are the same drawable, so a row shows
     * img_show_bg until its image arrives and keeps it if loading fails.
     */
    public ArticleAdapter(Context context, List<Article> mDatas, ArticleListFragment fragment) {
        super(context, mDatas, R.layout.adapter_article_list_item);
        this.mContext = context;
        this.advanFragment = fragment;
        mBitmapUtils = BitmapHelper.getBitmapUtils(context);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_show_bg);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.img_show_bg);
    }

    @Override
    public void convert(CommonViewHolder helper, Article article) {
        // The thumb value passes through ImageUtils.getUrl before loading, and addTime is
        // formatted by TimeUtils.longToTime.
        mBitmapUtils.display(helper.getView(R.id.image), ImageUtils.getUrl(article.imgUrl));
        helper.setText(R.id.title, article.title);
        helper.setText(R.id.release_date, TimeUtils.longToTime(article.addTime, -1));
    }

    /**
     * Creates the backing list on first use, so the adapter can start with null data as the
     * fragment passes. It does not notify, so the caller must call notifyDataSetChanged
     * afterwards, as ArticleListFragment.initContent does.
     */
    public void addList(List<Article> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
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
