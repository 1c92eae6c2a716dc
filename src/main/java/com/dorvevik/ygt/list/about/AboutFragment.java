/*
 * Shows an about screen for the current organization. When the view is created it requests the
 * about data through ApiManager and shows a loading indicator until any callback ends. On success
 * it fills a text block with phone, hours and address, puts the content into an HTML template from
 * assets inside the WebView, and loads a QR code image. The view fields are set in onCreateView
 * and read in onViewCreated and the callbacks, so onCreateView must run first.
 */
package com.dorvevik.ygt.list.about;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.AboutBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.SSOUtil;
import com.dorvevik.ygt.common.file.AssetsFile;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.list.BaseFragment;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutFragment extends BaseFragment {

    WebView webView;
    TextView infoTextView;
    ImageView qrcodeView;

    /**
     * The argument bundle is empty; the fragment takes all its data from the network request.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        bindView(view);
        return view;
    }

    /**
     * Caches the three views. The fields stay null until this runs, and every later step depends
     * on them.
     */
    private void bindView(View view) {
        webView = (WebView) view.findViewById(R.id.wv_content);
        infoTextView = (TextView) view.findViewById(R.id.tv_about_info);
        qrcodeView = (ImageView) view.findViewById(R.id.iv_qrcode);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The background alpha is cleared as well, so the layout behind the page shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        // While the WebView has focus its scrollbars stay visible, with no fading and a zero fade
        // duration. When focus leaves, fading returns with a 1000 ms fade.
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    webView.setScrollbarFadingEnabled(false);
                    webView.setScrollBarFadeDuration(0);
                } else {
                    webView.setScrollbarFadingEnabled(true);
                    webView.setScrollBarFadeDuration(1000);
                }
            }
        });

        setAboutInfo();
    }

    private void setAboutInfo() {
        // Each callback path (onNext, onError, onCancel) calls cancelLoading, so the indicator is
        // cleared whether the request succeeds, fails or is cancelled.
        showLoading();
        ApiManager.getInstance().getAboutInfo(SSOUtil.getOrganization(), new CommonResponseCallback<AboutBean>() {
            @Override
            public void onNext(Object tag, int code, String message, AboutBean aboutBean) {
                cancelLoading();
                // A null body leaves the page as laid out.
                if (aboutBean == null) {
                    return;
                }
                // aboutBean.img_resource is dereferenced without a check and must be non-null.
                infoTextView.setText(getInfo(aboutBean));
                loadWebContent(aboutBean.content);
                GlideUtil.loadImage(getActivity(), ConstantsCommon.getImageUrl(aboutBean.img_resource.src), qrcodeView);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                cancelLoading();
            }
        });
    }

    /**
     * The asset template is a format string with content filling its first %s. For example,
     * "<body>%s</body>" with content "<p>Hi</p>" gives "<body><p>Hi</p></body>".
     */
    private void loadWebContent(final String content) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(AssetsFile.getAssetsFileContent(getActivity(), "template_content.html"));
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onNext(String s) {
                String html = String.format(s, content);
                // A null base URL makes the page load as about:blank.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Builds three labelled blocks: appointment phone, working hours and hospital address. Each
     * label is followed by a blank line, then the value and another blank line. A null field is
     * appended as the text "null".
     */
    private String getInfo(AboutBean aboutBean) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("预约电话：\n\n").append(aboutBean.phone).append("\n\n")
                .append("工作时间：\n\n").append(aboutBean.work_time).append("\n\n")
                .append("医院地址：\n\n").append(aboutBean.address).append("\n\n");
        return stringBuffer.toString();
    }

}
