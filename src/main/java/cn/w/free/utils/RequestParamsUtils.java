/*
 * Turns a string map into xUtils RequestParams, putting every entry in the POST body, or in the
 * query string for any other method.
 */
package cn.w.free.utils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Map;

/**
 * 请求参数: GET 放在地址栏, POST 放在表单里
 */
public class RequestParamsUtils {

	/**
	 * paramsMap must not be null; an empty map yields empty params.
	 */
	public static RequestParams getParams(Map<String, String> paramsMap, HttpRequest.HttpMethod method) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
			if (method == HttpRequest.HttpMethod.POST) {
				params.addBodyParameter(entry.getKey(), entry.getValue());
			} else {
				params.addQueryStringParameter(entry.getKey(), entry.getValue());
			}
		}
		return params;
	}
}
