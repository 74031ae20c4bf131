// Stand-in for xUtils 2 (com.lidroid.xutils): the parameters of a request. Query string parameters go
// on the URL; body parameters go in a url-encoded form body on POST.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> queryParams = new ArrayList<String[]>();
    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    /**
     * Takes only text; xUtils also takes files and sends them as multipart.
     */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    /** name=value pairs, url-encoded in UTF-8 and joined by '&'. */
    public String encodeQuery() {
        return encode(queryParams);
    }

    public String encodeBody() {
        return encode(bodyParams);
    }

    private static String encode(List<String[]> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                        .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }
}
