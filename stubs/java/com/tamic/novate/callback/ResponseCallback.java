// Stand-in for Novate's callback, written from the app's callers.
package com.tamic.novate.callback;

import android.os.Handler;
import android.os.Looper;

import com.tamic.novate.Throwable;

import okhttp3.Call;

public abstract class ResponseCallback<T, E> {

    public String TAG = "Novate";
    public Object tag;
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract T onHandleResponse(E response) throws Exception;

    public abstract void onNext(Object tag, Call call, T response);

    public abstract void onError(Object tag, Throwable e);

    public abstract void onCancel(Object tag, Throwable e);
}
