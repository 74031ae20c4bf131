/*
 * Sends a GET for one page of articles through xUtils HttpUtils and turns the outcome into a
 * single WRequestCallBack call. A parsed BaseListBean goes to onSuccess; a network failure or an
 * unparsable body goes to onFailure. The fragment is used only for its activity when network
 * errors are handled.
 */
package cn.w.free.views.news;

import cn.w.free.iface.IExceptionCallBack;
import cn.w.free.iface.WRequestCallBack;
import cn.w.free.model.bean.BaseListBean;
import cn.w.free.utils.ExceptionUtil;
import cn.w.free.utils.HttpUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 文章网络请求
 */
public class ArticleRequest {

    public void list(
            final ArticleListFragment fragment,
            String url,
            RequestParams params,
            final WRequestCallBack<BaseListBean<Article>> callback) {
        HttpUtils http = HttpUtil.getHttpUtils();
        // The method is fixed to GET regardless of how the params were built; ArticleListFragment
        // also builds them for GET.
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
        http.send(method, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException httpException, String msg) {
                // ExceptionUtil gets an empty callback, so any message it produces is dropped
                // here. The caller learns only that the request failed.
                ExceptionUtil.handleException(fragment.getActivity(), httpException, new IExceptionCallBack() {
                    @Override
                    public void exceptionCallBack(Throwable ex, String errInfo) {
                    }
                });
                callback.onFailure();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseListBean<Article> bean;
                // Any exception from parsing becomes onFailure and returns early. Whatever parse
                // returns, even null, goes to onSuccess, and the fragment checks it for null.
                try {
                    bean = BaseListBean.parse(responseInfo.result, Article.class);
                } catch (Exception e) {
                    callback.onFailure();
                    return;
                }
                callback.onSuccess(bean);
            }
        });
    }

}
