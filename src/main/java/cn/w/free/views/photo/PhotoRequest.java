/*
 * Performs the photo-list GET through the shared xUtils HttpUtils and parses the string body into
 * a BaseListBean of Photo for the caller's WRequestCallBack. A network error first goes through
 * ExceptionUtil, whose message becomes the fragment's error text. Network and parse failures both
 * end in callBack.onFailure, so the fragment handles them the same way.
 */
package cn.w.free.views.photo;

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

public class PhotoRequest {
		
	public void list(final PhotoListFragment fragment,
			String url, RequestParams params,
			final WRequestCallBack<BaseListBean<Photo>> callBack) {
		HttpUtils http = HttpUtil.getHttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException httpException, String msg) {
						// The errInfo that ExceptionUtil produces is set on the fragment before
						// onFailure lets it show the error view.
						ExceptionUtil.handleException(fragment.getActivity(), httpException, new IExceptionCallBack() {
							
							@Override
							public void exceptionCallBack(Throwable e, String errInfo) {
								fragment.setErrorText(errInfo);
							}
						});
						callBack.onFailure();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseListBean<Photo> bean;
						// A parse exception is reported as onFailure, so onSuccess is only called
						// with a bean that parsed.
						try {
							bean = BaseListBean.parse(responseInfo.result, Photo.class);
						} catch (Exception e) {
							callBack.onFailure();
							return;
						}
						callBack.onSuccess(bean);
					}
				});

	}
}
