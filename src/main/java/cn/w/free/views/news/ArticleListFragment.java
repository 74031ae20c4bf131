/*
 * Shows one category's articles in a pull-to-refresh list. The host calls setNewsAttr, then
 * initData after onCreateView; initData caps the list height and, when a type id is present,
 * requests a page. Each response is appended to the adapter. A pull-down or the error retry clears
 * the list and reloads page 1, and a pull-up asks for the next page. Tapping a row opens its url
 * in WebViewActivity.
 */
package cn.w.free.views.news;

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
import cn.w.free.model.NewsAttr;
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

public class ArticleListFragment extends BaseAdvanceFragment implements
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    /**
     * mPageIndex and mPageSize used below are inherited from BaseAdvanceFragment, as are the load,
     * content and error view helpers.
     */
    private ArticleRequest mArticleRequest = new ArticleRequest();
    private ArticleDao mArticleDao = new ArticleDao();
    private ArticleAdapter mArticleAdapter;
    private InnerListView mListView;
    private PullToRefreshView mRefresh;
    private NewsAttr newsAttr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateBaseView(inflater, container, R.layout.fragment_article_list);
        mRefresh = (PullToRefreshView) view.findViewById(R.id.refresh);
        // Both refresh directions start enabled. initData later sets them to newsAttr.isPage()
        // once a category with a type id is known.
        mRefresh.setFooter(true);
        mRefresh.setHeader(true);
        mRefresh.setOnHeaderRefreshListener(this);
        mRefresh.setOnFooterRefreshListener(this);
        mListView = (InnerListView) view.findViewById(R.id.list_view);
        mArticleAdapter = new ArticleAdapter(getActivity(), null, this);
        mListView.setAdapter(mArticleAdapter);
        mListView.setOnItemClickListener(this);

        new EmptyViewUtils<InnerListView>().initEmptyView(view, mListView);

        // Retry from the error view works like a pull-down refresh but shows the loading view
        // first, since the error view is on screen.
        setErrRequestBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mArticleAdapter.clear();
                mPageIndex = 1;
                showLoadView();
                sendPost();
            }
        });

        return view;
    }

    /**
     * Only valid after onCreateView, which assigns mListView.
     */
    public void setScrollView(ScrollView scrollView){
        mListView.setParentScrollView(scrollView);
    }

    public void initData() {
        if (newsAttr != null) {
            mListView.setMaxHeight(DensityUtil.getHeight(newsAttr.getHeight()));
        }
        // With null this only redraws the adapter; the rows come from the request sent below.
        initContent(null);

        if (newsAttr != null && !TextUtils.isEmpty(newsAttr.getTypeId())) {
            showLoadView();
            sendPost();
            // When isPage() is false, both pulls are disabled, so the list keeps only the page
            // loaded here.
            boolean isPage = newsAttr.isPage();
            mRefresh.setFooter(isPage);
            mRefresh.setHeader(isPage);
        }
    }

    /**
     * Needs newsAttr to be set, since it reads the type id for cate_id. The current page index and
     * size are sent as decimal strings; for example, page 2 is sent as "2".
     */
    public void sendPost() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(Article.APP_ID, getAppId());
        paramsMap.put("cate_id", newsAttr.getTypeId());
        paramsMap.put("method", "lists");
        paramsMap.put(HttpConstants.PAGE_SIZE, String.valueOf(mPageSize));
        paramsMap.put(HttpConstants.PAGE_NO, String.valueOf(mPageIndex));
        RequestParams params = RequestParamsUtils.getParams(paramsMap, HttpRequest.HttpMethod.GET);

        mArticleRequest.list(this, HttpConstants.DOMAIN_URL + HttpConstants.ARTICLE_LIST_URL, params, new WRequestCallBack<BaseListBean<Article>>() {
            @Override
            public void onSuccess(BaseListBean<Article> obj) {
                // The response may arrive after the activity is finishing, so views are touched
                // only while it is alive. complete() still runs in every case so the refresh
                // indicators stop.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (obj != null) {
                        // Results are appended, so a fresh list needs the adapter cleared first,
                        // as the header refresh and retry do. A null bean leaves the rows
                        // unchanged.
                        initContent(obj.list);
                    }
                    showContentView();
                }
                complete();
            }

            @Override
            public void onFailure() {
                complete();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showErrView();
                }
            }
        });

    }

    private void initContent(List<Article> list) {
        if (list != null && !list.isEmpty()) {
            mArticleAdapter.addList(list);
        }
        mArticleAdapter.notifyDataSetChanged();
    }

    /**
     * Both indicators are reset because the same request serves either pull direction.
     */
    private void complete() {
        mRefresh.onHeaderRefreshComplete();
        mRefresh.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After a reset to page 1, the first pull-up requests page 2, and its rows are appended
        // below those already shown.
        mPageIndex = mPageIndex + 1;
        sendPost();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Drops what was shown and resets to the first page before the request is sent.
        mArticleAdapter.clear();
        mPageIndex = 1;
        sendPost();
    }

    public NewsAttr getNewsAttr() {
        return newsAttr;
    }

    public void setNewsAttr(NewsAttr newsAttr) {
        this.newsAttr = newsAttr;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (mArticleAdapter != null) {
            Article article = mArticleAdapter.getItem(position);

            // newsAttr must be set before rows are tapped, since its header background is read
            // here along with the article's url and title.
            if (article != null) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", article.url);
                intent.putExtra("titleName", article.title);
                intent.putExtra("headerBg", newsAttr.getHeaderBg());
                startActivity(intent);
            }


        }
    }
}
