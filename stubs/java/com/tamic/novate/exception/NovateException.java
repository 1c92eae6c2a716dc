// Stand-in for Novate's error mapping, written from the app's callers.
package com.tamic.novate.exception;

import java.io.IOException;

public class NovateException {

    /** A server error keeps its message; others get a short Chinese one. */
    public static com.tamic.novate.Throwable handleException(Throwable e) {
        String message;
        if (e instanceof ServerException) {
            message = e.getMessage();
        } else if (e instanceof IOException) {
            message = "网络连接异常，请稍后重试";
        } else {
            message = "数据解析错误";
        }
        return new com.tamic.novate.Throwable(message, e);
    }
}
