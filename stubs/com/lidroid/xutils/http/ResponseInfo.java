// Stand-in for xUtils 2 (com.lidroid.xutils): the answer to a successful request.
package com.lidroid.xutils.http;

/**
 * Only the result; xUtils also carries the status code and headers.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
