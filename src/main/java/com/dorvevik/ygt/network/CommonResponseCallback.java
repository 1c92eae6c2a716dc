/*
 * This callback turns a raw Novate response body into a typed result. onHandleResponse reads the
 * body, then isHasException checks the "result"/"data" envelope, records code and msg, and reports
 * failures through onError. After that, transform parses the data field with Gson into the type
 * argument that the subclass declares. The onNext override then passes the result, together with
 * the recorded code and msg, to the abstract onNext on the main thread. The instance fields carry
 * values from one step to the next.
 */
package com.dorvevik.ygt.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tamic.novate.NovateResponse;
import com.tamic.novate.callback.ResponseCallback;
import com.tamic.novate.exception.NovateException;
import com.tamic.novate.exception.ServerException;
import com.tamic.novate.util.LogWraper;
import com.tamic.novate.util.Utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @title: 回调
 */
public abstract class CommonResponseCallback<T> extends ResponseCallback<T, ResponseBody> {

    /**
     * This holds the last parsed result. transform starts from it, so data that is "[]" or neither
     * an object nor an array returns the previous value, which is null the first time.
     */
    protected T dataResponse = null;
    /**
     * This stays -1 until isHasException reads result.code.
     */
    protected int code = -1;
    protected String msg = "";
    protected String dataStr = "";

    @Override
    public T onHandleResponse(ResponseBody response) throws Exception {
        // The type is read from the subclass's generic superclass, so the callback must be a
        // direct subclass with a concrete type argument, for example new
        // CommonResponseCallback<AboutBean>(){}. For List<CatBean> the result is a
        // ParameterizedType, which Gson can parse into.
        Type responseType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // When T is String, the raw body is returned as it is; the envelope is not checked, and
        // code and msg keep their earlier values.
        if (responseType == String.class) {
            String str = new String(response.bytes());
            return (T) str;
        }
        String mJson = new String(response.bytes());
        LogWraper.d("Novate", mJson);
        // isHasException has already called onError in this case, so null is returned without
        // parsing.
        if (isHasException(mJson)) {
            return null;
        }
        return transform(mJson, responseType);
    }

    /**
     * 解析返回的数据工具类
     *
     * @param mJson，服务器返回的数据
     * @param type，生成实例的类型
     * @return 解析后的自定义的javabean
     * @throws ClassCastException
     */
    public T transform(String mJson, Type type) throws ClassCastException {
        T data = dataResponse;
        // Only a NovateResponse result parses the whole body; every other type is parsed from the
        // data field alone.
        if (type == NovateResponse.class) {
            data = new Gson().fromJson(mJson, type);
        } else {
            LogWraper.e(TAG, mJson);
            JSONObject json;
            try {
                json = new JSONObject(mJson);
                // isHasException has already rejected a missing, empty or "null" data field, so
                // opt finds a value here.
                dataStr = json.opt("data").toString();
                if (dataStr.charAt(0) == '{') {
                    // 先判断第一个字符，区分对象和数组，空数组不解析
                    data = new Gson().fromJson(dataStr, type);
                } else if (dataStr.charAt(0) == '[' && !"[]".equals(dataStr)) {
                    data = new Gson().fromJson(dataStr, type);
                }
            } catch (JSONException e) {
                // Only a JSON error stops here. Gson's error for a data field that does not fit
                // the type goes on to the caller, which reports it through onError.
                e.printStackTrace();
            }
            // Kept as the fallback for a later scalar or "[]" data field.
            dataResponse = data;
        }
        // Example: for {"result":{...},"data":{"id":1}}, data is parsed into T, while "data":[] or
        // "data":5 returns the earlier value.
        return data;
    }

    @Override
    public void onNext(final Object tag, Call call, final T response) {
        // Subclasses get onNext on the main thread: the call happens directly when already there,
        // and otherwise it is posted through the inherited handler.
        if (Utils.checkMain()) {
            onNext(tag, code, msg, response);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onNext(tag, code, msg, response);
                }
            });
        }
    }

    /**
     * 是否有异常判断
     */
    public boolean isHasException(String mJson) {
        // This must run before transform, which assumes that data is present. It returns true only
        // after it has already reported an error.
        try {
            JSONObject json = new JSONObject(mJson);
            // 读取第一层数据 result
            JSONObject result = json.optJSONObject("result");
            // A body with no "result" object makes result null, and the resulting
            // NullPointerException is caught below and reported through onError.
            code = result.optInt("code");
            msg = result.optString("msg");
            String dataStr = json.optString("data");
            // Data that is missing, empty or the JSON null counts as a server failure, reported
            // with the code and msg from the result block.
            if (TextUtils.isEmpty(dataStr) || "null".equals(dataStr)) {
                onError(tag, NovateException.handleException(new ServerException(code, msg)));
                return true;
            }
        } catch (Exception e) {
            onError(tag, NovateException.handleException(e));
            return true;
        }
        return false;
    }

    /**
     * Novate requests get the code and msg from the result block here, while the weather and
     * location calls pass 0 and an empty msg.
     */
    public abstract void onNext(Object tag, int code, String msg, T response);
}
