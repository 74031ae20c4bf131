// Stand-in for xUtils 2 (com.lidroid.xutils): a failed HTTP request, with the status code when the server answered.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /** The HTTP status code, or 0 when no answer came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
