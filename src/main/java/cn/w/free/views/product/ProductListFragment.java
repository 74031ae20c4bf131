/*
 * Shows a category's products in a list inside a pull-to-refresh container, loads them page by
 * page from the server and opens a tapped product's url in WebViewActivity. The host must call
 * setProductAttr and then initData after the view exists, since sendPost, onItemClick and initData
 * read the category id, header background and height from that attribute. sendPost sends the
 * inherited page index and size through ProductRequest, and its callback appends the page to
 * ProductAdaper and stops both refresh animations. Header pulls and the request-again button clear
 * the list and restart at page 1, while footer pulls move to the next page and append.
 */
package cn.w.free.views.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;

import cn.w.free.activity.WebViewActivity;
import cn.w.free.activity.fragment.BaseAdvanceFragment;
import cn.w.free.constants.HttpConstants;
import cn.w.free.iface.WRequestCallBack;
import cn.w.free.model.ProductAttr;
import cn.w.free.model.bean.BaseListBean;
import cn.w.free.utils.RequestParamsUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.EmptyViewUtils;
import cn.w.free.v2.R;
import cn.w.free.views.pubview.PullToRefreshView;
import cn.w.free.views.widget.InnerListView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListFragment extends BaseAdvanceFragment implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private View view;
	/**
	 * Header and footer pulls on this wrapper call onHeaderRefresh and onFooterRefresh.
	 */
	private PullToRefreshView mRefresh;

	private InnerListView mListView;

	private ProductAdaper mProductAdaper;
	
	/**
	 * Category settings from setProductAttr; they stay null until the host sets them, and
	 * sendPost, onItemClick and initData dereference them.
	 */
	private ProductAttr productAttr;

	/**
	 * Retry button from the layout; RequestAgainListener restarts loading from page 1.
	 */
	private Button mRequestAgainBtn;
	
	private ProductRequest mProductRequest = new ProductRequest();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflateBaseView(inflater, container, R.layout.fragment_product_list);
		mRefresh = (PullToRefreshView) view.findViewById(R.id.refresh);
		// Both ends start enabled; initData later sets them from the category's isPage flag.
		mRefresh.setFooter(true);
		mRefresh.setHeader(true);
		mRefresh.setOnHeaderRefreshListener(this);
		mRefresh.setOnFooterRefreshListener(this);

		mListView = (InnerListView) view.findViewById(R.id.list_view);
		mProductAdaper = new ProductAdaper(this);
		mListView.setAdapter(mProductAdaper);
		mListView.setOnItemClickListener(this);
		mRequestAgainBtn = (Button) view.findViewById(R.id.request_again);
		mRequestAgainBtn.setOnClickListener(new RequestAgainListener());
		new EmptyViewUtils<InnerListView>()
				.initEmptyView(view, mListView);
		return view;
	}

	/**
	 * Only valid after onCreateView, which assigns mListView.
	 */
	public void setScrollView(ScrollView scrollView){
		this.mListView.setParentScrollView(scrollView);
	}

	/**
	 * Caps the list height with the category height converted by DensityUtil, redraws the empty
	 * list, and fetches only when a type id is present.
	 */
	public void initData() {
		mListView.setMaxHeight(DensityUtil.getHeight(productAttr.getHeight()));
		
		initContent(null);
		if (productAttr != null && !TextUtils.isEmpty(productAttr.getTypeId())) {
			showLoadView();
			sendPost();
			// Header and footer pulls stay enabled only for categories flagged isPage; other
			// categories load a single page.
			boolean isPage = productAttr.isPage();
			mRefresh.setFooter(isPage);
			mRefresh.setHeader(isPage);
		}
	}

	/**
	 * Requests page mPageIndex with mPageSize items, reading app_id from a string resource; for
	 * example, after one footer pull from page 1, PAGE_NO is sent as "2".
	 */
	private void sendPost() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", getString(R.string.app_id));
		paramsMap.put("cate_id", productAttr.getTypeId());
		paramsMap.put("method", "lists");
		paramsMap.put(HttpConstants.PAGE_SIZE, String.valueOf(mPageSize));
		paramsMap.put(HttpConstants.PAGE_NO, String.valueOf(mPageIndex));

		RequestParams params = RequestParamsUtils.getParams(paramsMap, HttpRequest.HttpMethod.GET);
		mProductRequest.list(
				this,
				HttpConstants.DOMAIN_URL + HttpConstants.PRODUCT_LIST_URL,
				params,
				new WRequestCallBack<BaseListBean<Product>>() {
					@Override
					public void onSuccess(BaseListBean<Product> bean) {
						// The response can arrive after the activity has finished; view updates
						// are skipped then, but complete() still runs so the pull animations end.
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (bean != null) {
								initContent(bean.list);
							}
							showContentView();
						}
						complete();
					}

					@Override
					public void onFailure() {
						// The animations are stopped before the activity check, so a pull ends
						// even when the error view is not shown.
						complete();
						if (getActivity() == null || getActivity().isFinishing()) {
							return;
						}
						showErrView();
					}
				});
	}

	/**
	 * Appends a non-empty page, then always notifies, so the null that initData passes still
	 * redraws the list.
	 */
	private void initContent(List<Product> products) {
		if (products != null && !products.isEmpty()) {
			mProductAdaper.addList(products);
		}
		mProductAdaper.notifyDataSetChanged();
	}

	/**
	 * Stops both ends because the request does not record whether a header or a footer pull
	 * started it.
	 */
	private void complete() {
		mRefresh.onFooterRefreshComplete();
		mRefresh.onHeaderRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Product itemData = mProductAdaper.getItem(position);
		// A position with no item is ignored; otherwise the product's url opens with its name and
		// the category's header background as extras.
		if (itemData != null) {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", itemData.url);
			intent.putExtra("titleName", itemData.goodsName);
			intent.putExtra("headerBg", productAttr.getHeaderBg());
			startActivity(intent);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Moves to the next page; the adapter is not cleared, so the result is appended below the
		// current items.
		mPageIndex++;
		sendPost();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clears before resetting to page 1, so the refreshed first page replaces the list rather
		// than extending it.
		mProductAdaper.clear();
		mPageIndex = 1;
		sendPost();
	}

	public ProductAttr getProductAttr() {
		return productAttr;
	}

	public void setProductAttr(ProductAttr productAttr) {
		this.productAttr = productAttr;
	}

	/**
	 * Same restart as a header pull, but it also calls showLoadView while the first page is
	 * fetched again.
	 */
	private class RequestAgainListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mProductAdaper.clear();
			mPageIndex = 1;
			showLoadView();
			sendPost();
		}
		
	}

}
