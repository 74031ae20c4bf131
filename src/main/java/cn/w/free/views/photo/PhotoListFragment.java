/*
 * Shows a category's photos in a grid inside a pull-to-refresh container, loads them page by page
 * from the server and opens a tapped photo's url in WebViewActivity. The host must call
 * setPhotoAttr and then initData after the view exists, since sendPost, onItemClick and initData
 * all read the category id, header background or height from that attribute. sendPost sends the
 * inherited page index and size through PhotoRequest, and its callback appends the page to
 * PhotoAdaper and stops both refresh animations. Header pulls and the error-view retry clear the
 * grid and restart at page 1, while footer pulls move to the next page and append.
 */
package cn.w.free.views.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import cn.w.free.activity.WebViewActivity;
import cn.w.free.activity.fragment.BaseAdvanceFragment;
import cn.w.free.constants.HttpConstants;
import cn.w.free.iface.WRequestCallBack;
import cn.w.free.model.PhotoAttr;
import cn.w.free.model.bean.BaseListBean;
import cn.w.free.utils.RequestParamsUtils;
import cn.w.free.utils.appUtils.DensityUtil;
import cn.w.free.utils.appUtils.EmptyViewUtils;
import cn.w.free.v2.R;
import cn.w.free.views.pubview.PullToRefreshView;
import cn.w.free.views.widget.InnerGridView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoListFragment extends BaseAdvanceFragment implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Header and footer pulls on this wrapper call onHeaderRefresh and onFooterRefresh; complete()
	 * stops both animations together.
	 */
	private PullToRefreshView mRefresh;
	private InnerGridView mGridView;

	/**
	 * Holds the photos of every page loaded so far; it is cleared only when loading restarts from
	 * page 1.
	 */
	private PhotoAdaper mPhotoAdaper;
	
	private PhotoRequest mPhotoRequest = new PhotoRequest();
	private PhotoDao mPhotoDao = new PhotoDao();
	
	/**
	 * Category settings from setPhotoAttr; they stay null until the host sets them, and sendPost
	 * and onItemClick dereference them.
	 */
	private PhotoAttr photoAttr;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflateBaseView(inflater, container, R.layout.fragment_photo_list);
		
		mRefresh = (PullToRefreshView) view.findViewById(R.id.refresh);
		// Both ends start enabled; initData later sets them from the category's isPage flag.
		mRefresh.setFooter(true);
		mRefresh.setHeader(true);
		mRefresh.setOnHeaderRefreshListener(this);
		mRefresh.setOnFooterRefreshListener(this);

		mGridView = (InnerGridView) view.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(this);
		mPhotoAdaper = new PhotoAdaper(this);
		mGridView.setAdapter(mPhotoAdaper);
		
		new EmptyViewUtils<InnerGridView>()
				.initEmptyView(view, mGridView);
		// The retry clears the grid before resetting to page 1, so the reloaded first page is not
		// appended after stale items.
		setErrRequestBtn(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPhotoAdaper.clear();
				mPageIndex = 1;
				sendPost();
			}
		});
		return view;
	}

	/**
	 * Appends a non-empty page, then always notifies, so a null or empty page (as initData passes)
	 * still redraws the grid.
	 */
	private void initContent(List<Photo> photos) {
		if (photos != null && !photos.isEmpty()) {
			mPhotoAdaper.addList(photos);
		}
		mPhotoAdaper.notifyDataSetChanged();
	}

	/**
	 * Requests page mPageIndex with mPageSize items for the category's type id; for example, after
	 * two footer pulls from page 1, PAGE_NO is sent as "3".
	 */
	private void sendPost() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("app_id", getAppId());
		paramsMap.put("cate_id", photoAttr.getTypeId());
		paramsMap.put("method", "lists");
		paramsMap.put(HttpConstants.PAGE_SIZE, String.valueOf(mPageSize));
		paramsMap.put(HttpConstants.PAGE_NO, String.valueOf(mPageIndex));

		RequestParams params = RequestParamsUtils.getParams(paramsMap, HttpRequest.HttpMethod.GET);
		mPhotoRequest.list(
				this,
				HttpConstants.DOMAIN_URL + HttpConstants.PHOTO_LIST_URL,
				params,
				new WRequestCallBack<BaseListBean<Photo>>() {
					@Override
					public void onSuccess(BaseListBean<Photo> obj) {
						// The response can arrive after the activity has finished; view updates
						// are skipped then, but complete() still runs so the pull animations end.
						if (getActivity() != null && !getActivity().isFinishing()) {
							if (obj != null) {
								initContent(obj.list);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mPhotoAdaper != null) {
			Photo itemData = mPhotoAdaper.getItem(position);
			if (itemData != null) {
				// Opens the photo's url in WebViewActivity, passing its title and the category's
				// header background as extras.
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", itemData.url);
				intent.putExtra("titleName", itemData.title);
				intent.putExtra("headerBg", photoAttr.getHeaderBg());
				startActivity(intent);
			}
		}
	}

	/**
	 * Stops both ends because the request does not record whether a header or a footer pull
	 * started it.
	 */
	private void complete() {
		mRefresh.onHeaderRefreshComplete();
		mRefresh.onFooterRefreshComplete();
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
		mPhotoAdaper.clear();
		mPageIndex = 1;
		sendPost();
	}

	public PhotoAttr getPhotoAttr() {
		return photoAttr;
	}

	public void setPhotoAttr(PhotoAttr photoAttr) {
		this.photoAttr = photoAttr;
	}
	
	/**
	 * Only valid after onCreateView, which assigns mGridView.
	 */
	public void setScrollView(ScrollView scrollView) {
		mGridView.setParentScrollView(scrollView);
	}
	
	/**
	 * Caps the grid height with the category height converted by DensityUtil, redraws the empty
	 * grid, and fetches only when a type id is present.
	 */
	public void initData() {
		mGridView.setMaxHeight(DensityUtil.getHeight(photoAttr.getHeight()));
		
		initContent(null);
		if (photoAttr != null && !TextUtils.isEmpty(photoAttr.getTypeId())) {
			showLoadView();
			sendPost();
			// Header and footer pulls stay enabled only for categories flagged isPage; other
			// categories load a single page.
			boolean isPage = photoAttr.isPage();
			mRefresh.setFooter(isPage);
			mRefresh.setHeader(isPage);
		}
	}
}
