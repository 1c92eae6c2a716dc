// Stand-in for Novate: form POSTs through OkHttp with RxJava 1, written from the app's callers.
package com.tamic.novate;

import android.content.Context;

import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.exception.NovateException;
import com.tamic.novate.exception.ServerException;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class Novate {

    private final OkHttpClient client;
    private final HttpUrl baseUrl;

    private Novate(OkHttpClient client, HttpUrl baseUrl) {
        this.client = client;
        this.baseUrl = baseUrl;
    }

    /**
     * Posts the parameters as form fields on an io thread. The buffered body is handed to the
     * callback on the main thread: onHandleResponse, then onNext (also with a null result).
     */
    public <T> Subscription rxPost(String url, Map<String, Object> parameters, final ResponseCallback<T, ResponseBody> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        final Call call = client.newCall(new Request.Builder().url(baseUrl.resolve(url)).post(form.build()).build());
        return Observable.fromCallable(() -> {
            Response response = call.execute();
            ResponseBody body = response.body();
            return response.newBuilder().body(ResponseBody.create(body.contentType(), body.bytes())).build();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccessful()) {
                        callBack.onError(callBack.tag, NovateException.handleException(
                                new ServerException(response.code(), "服务器异常：" + response.code())));
                        return;
                    }
                    T result;
                    try {
                        result = callBack.onHandleResponse(response.body());
                    } catch (Exception e) {
                        callBack.onError(callBack.tag, NovateException.handleException(e));
                        return;
                    }
                    callBack.onNext(callBack.tag, call, result);
                }, e -> {
                    if (call.isCanceled()) {
                        callBack.onCancel(callBack.tag, NovateException.handleException(e));
                    } else {
                        callBack.onError(callBack.tag, NovateException.handleException(e));
                    }
                });
    }

    public static final class Builder {

        private final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        private String baseUrl;

        public Builder(Context context) {
        }

        public Builder addHeader(Map<String, Object> headers) {
            okHttpBuilder.addInterceptor(new BaseHeaderInterceptor<>(headers));
            return this;
        }

        public Builder addParameters(Map<String, Object> parameters) {
            okHttpBuilder.addInterceptor(new BaseParameters<>(parameters));
            return this;
        }

        public Builder connectTimeout(int seconds) {
            okHttpBuilder.connectTimeout(seconds, TimeUnit.SECONDS);
            return this;
        }

        /** Cookies are not kept. */
        public Builder addCookie(boolean isCookie) {
            return this;
        }

        /** No response cache: only POSTs are sent, which OkHttp never caches. */
        public Builder addCache(boolean isCache) {
            return this;
        }

        public Builder baseUrl(String url) {
            baseUrl = url.endsWith("/") ? url : url + "/";
            return this;
        }

        /** The app logs through its own interceptor. */
        public Builder addLog(boolean isLog) {
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            okHttpBuilder.addInterceptor(interceptor);
            return this;
        }

        public Novate build() {
            return new Novate(okHttpBuilder.build(), HttpUrl.get(baseUrl));
        }
    }
}
