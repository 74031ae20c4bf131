/*
 * Binds Product items to the product list row layout through CommonViewAdapter, loading each
 * default image with xUtils BitmapUtils and filling in the name, description and formatted price.
 * ProductListFragment uses addList for paging and clear for refreshes.
 */
package cn.w.free.views.product;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import cn.w.free.activity.adapter.base.CommonViewAdapter;
import cn.w.free.activity.adapter.base.CommonViewHolder;
import cn.w.free.utils.BitmapHelper;
import cn.w.free.utils.ImageUtils;
import cn.w.free.v2.R;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdaper extends CommonViewAdapter<Product> {
	private BitmapUtils mBitmapUtils;
	private Context mContext;
	private Resources mResources;

	private Fragment mFragment;

	public ProductAdaper(Fragment fragment) {
		this(fragment, null);
	}

	/**
	 * The adapter is built from the fragment's activity, so the fragment must be attached at
	 * construction; the same placeholder image is shown while loading and on failure.
	 */
	public ProductAdaper(Fragment fragment, List<Product> mDatas) {
		super(fragment.getActivity(), mDatas,
				R.layout.adapter_product_list_item);
		mFragment = fragment;
		mContext = mFragment.getActivity();
		mResources = mContext.getResources();
		mBitmapUtils = BitmapHelper.getBitmapUtils(this.mContext);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.img_show_bg);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.img_show_bg);
	}

	@Override
	public void convert(CommonViewHolder helper, Product item) {
		mBitmapUtils.display(helper.getView(R.id.image),
				ImageUtils.getUrl(item.defaultImage));
		helper.setText(R.id.name, item.goodsName);
		helper.setText(R.id.intro, item.desc);
		// The price is passed as text into the format_price resource template, so the number
		// appears exactly as the server sent it.
		helper.setText(R.id.price,
				String.format(mResources.getString(R.string.format_price), item.price));
	}

	/**
	 * Creates the backing list when the adapter was built with null data; the argument must be
	 * non-null, and the adapter does not notify, leaving that to initContent.
	 */
	public void addList(List<Product> list) {
		if (mDatas == null) {
			mDatas = new ArrayList<Product>();
		}
		mDatas.addAll(list);
	}

	/**
	 * Unlike addList, this notifies at once, so the list empties before the next request returns.
	 */
	public void clear() {
		if (mDatas != null) {
			mDatas.clear();
		}
		notifyDataSetChanged();
	}
}
