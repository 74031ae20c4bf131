/*
 * Fetches goods pages with a GET through the shared xUtils HttpUtils and parses the string body
 * into a BaseListBean of Product. A network error is passed to ExceptionUtil with the fragment's
 * activity and then reported as onFailure. A body that fails to parse is also reported as
 * onFailure, so the fragment's error view covers both cases.
 */
package cn.w.free.views.product;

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
 * Issues the goods list request and reports the outcome through WRequestCallBack.
 */
public class ProductRequest {
		public void list(final ProductListFragment fragment,
				String url, RequestParams params,
				final WRequestCallBack<BaseListBean<Product>> callback) {
			HttpUtils http = HttpUtil.getHttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException httpException, String msg) {
							// This callback ignores errInfo, so, unlike the photo request, the
							// fragment's error text is left unchanged.
							ExceptionUtil.handleException(fragment.getActivity(), httpException, new IExceptionCallBack() {

								@Override
								public void exceptionCallBack(Throwable e, String errInfo) {
								}
							});
							callback.onFailure();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							BaseListBean<Product> bean;
							// A parse exception becomes onFailure, so onSuccess only receives a
							// bean that parsed.
							try {
								bean = BaseListBean.parse(responseInfo.result, Product.class);
							} catch (Exception e) {
								callback.onFailure();
								return;
							}
							callback.onSuccess(bean);
						}
					});

		}
	
}
