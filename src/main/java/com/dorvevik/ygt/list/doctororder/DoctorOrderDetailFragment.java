/*
 * Shows one advice record, fetched by the id passed in the arguments: its title, a file icon
 * chosen by type, and its content rendered in a WebView. The content's newlines become <br> and
 * the text is inserted into an HTML template read from assets on an I/O thread, then loaded on the
 * main thread. A back row pops the back stack, and a share icon toggles a popup whose QR code
 * encodes the record's share link. Both controls draw the base fragment's focus border while
 * focused.
 */
package com.dorvevik.ygt.list.doctororder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.example.zhouwei.library.CustomPopWindow;
import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.DoctorOrderBean;
import com.dorvevik.ygt.common.ConstantsCommon;
import com.dorvevik.ygt.common.DisplayCommon;
import com.dorvevik.ygt.common.file.AssetsFile;
import com.dorvevik.ygt.common.glide.GlideUtil;
import com.dorvevik.ygt.list.BaseFragment;
import com.dorvevik.ygt.network.ApiManager;
import com.dorvevik.ygt.network.CommonResponseCallback;
import com.owen.focus.FocusBorder;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 描    述：医嘱详情
 */

public class DoctorOrderDetailFragment extends BaseFragment {
    protected ImageView ivBack;
    protected ImageView ivFileIcon;
    protected TextView tvDetailTitle;
    protected ConstraintLayout clBackLayout;
    protected View vHLine;
    protected WebView webView;
    private String adviceId;
    private ImageView shareView;
    private CustomPopWindow popWindow;
    /**
     * Set only when the detail reply arrives; before that, sharing opens the popup with no QR
     * code.
     */
    private String shareUrl;

    /**
     * The id travels in the arguments under KEY_ID and is read back in onViewCreated.
     */
    public static DoctorOrderDetailFragment newInstance(String adviceId) {
        Bundle bundle = new Bundle();
        bundle.putString(ConstantsCommon.KEY_ID,adviceId);
        DoctorOrderDetailFragment fragment = new DoctorOrderDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_doctor_order_detail, container, false);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A missing id falls back to an empty string rather than null.
        adviceId = getArguments().getString(ConstantsCommon.KEY_ID, "");
        initView();

        showLoading();
        ApiManager.getInstance().getAdviceOrderInfo(adviceId, new CommonResponseCallback<DoctorOrderBean>() {
            @Override
            public void onNext(Object tag, int responseCode, String msg, DoctorOrderBean response) {
                cancelLoading();
                shareUrl = response.share_link;
                tvDetailTitle.setText(response.title);
                if("0".equals(response.type)){
                    ivFileIcon.setImageResource(R.drawable.ico_blue_file);
                }else{
                    ivFileIcon.setImageResource(R.drawable.ico_yellow_file);
                }
                // Plain newlines would collapse in HTML, so each becomes a <br> line break before
                // the text goes into the template.
                String  content = response.content.replace("\n","<br>");
                loadWebContent(content);
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable error) {
                cancelLoading();
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable error) {
                cancelLoading();
            }
        });
    }

    private void initView() {
        // A transparent colour and zero background alpha let the fragment's own background show
        // through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        webView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Keeps the scrollbar showing while the page is focused and lets it fade over 1000
                // ms otherwise.
                if(hasFocus){
                    webView.setScrollbarFadingEnabled(false);
                    webView.setScrollBarFadeDuration(0);
                }else{
                    webView.setScrollbarFadingEnabled(true);
                    webView.setScrollBarFadeDuration(1000);
                }
            }
        });

        clBackLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // The back row keeps its size (scale 1.0) and gets a 4 dp corner radius.
                    getFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get(1.0f,1.0f,DisplayCommon.dp2px(getActivity(),4)));
                }else{
                    getFocusBorder().setVisible(false);
                }
            }
        });

        clBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        shareView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // Swaps in the focused icon and doubles the icon's size under the border;
                    // losing focus restores the normal icon.
                    shareView.setImageResource(R.drawable.ico_wechat_d);
                    getFocusBorder().onFocus(view, FocusBorder.OptionsFactory.get(2.0f,2.0f,DisplayCommon.dp2px(getActivity(),4)));
                }else{
                    shareView.setImageResource(R.drawable.ico_wechat);
                    getFocusBorder().setVisible(false);
                }
            }
        });

        // Each click toggles the popup: it is dismissed when showing, otherwise shown for the
        // current share link.
        shareView.setOnClickListener(v -> {
            Toast.makeText(getActivity(),"分享",Toast.LENGTH_SHORT).show();
            if(popWindow!=null && popWindow.getPopupWindow().isShowing()){
                cancelPopWindow();
            }else {
                showPopWindow(v,shareUrl);
            }
        });
    }

    /**
     * Reads the template on an I/O thread because asset access blocks, and delivers it on the main
     * thread because the WebView must be touched there.
     */
    private void loadWebContent(String content) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String fileContent = AssetsFile.getAssetsFileContent(getActivity(),"template_content.html");
                subscriber.onNext(fileContent);
                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String temp) {
                // The template is a format string whose first specifier receives the content, so
                // any literal percent sign in the template must be written %%; percent signs in
                // the content itself are not interpreted.
                String html = String.format(temp, content);
                // A null base URL and UTF-8 encoding are passed, so the page loads from the string
                // alone.
                webView.loadDataWithBaseURL(null,html,"text/html","utf-8",null);
            }

        });
    }

    private void showPopWindow(View view,String url) {
        if(null == popWindow){
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(R.layout.view_share_qrcode)
                    .create();
        }
        // Offsets place the popup left of the anchor and centre it vertically on it: for a
        // 40-pixel-tall anchor and a 200-pixel-tall popup the y offset is -(40+200)/2 = -120.
        popWindow.showAsDropDown(view, -(view.getWidth() + popWindow.getWidth()), -(view.getHeight() + popWindow.getHeight()) / 2);
        View cView = popWindow.getPopupWindow().getContentView();
        // An empty or null link skips encoding, leaving the QR image as it was.
        if(!TextUtils.isEmpty(url)){
            // The link is encoded into a 190-pixel QR bitmap on the computation scheduler, then
            // loaded into the popup's image view on the main thread; this repeats on every show.
            Observable.create(subscriber -> subscriber.onNext(QRCodeEncoder.syncEncodeQRCode(url, 190)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                        GlideUtil.loadImage(getActivity(), (Bitmap)o, (ImageView) cView.findViewById(R.id.iv_qrcode));
                    });
        }
    }

    private void cancelPopWindow(){
        if(popWindow!=null){
            popWindow.dissmiss();
        }
    }


    @Override
    protected boolean onBackPressed() {
        return false;
    }

    private void bindView(View rootView) {
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        ivFileIcon = (ImageView) rootView.findViewById(R.id.iv_file_icon);
        tvDetailTitle = (TextView) rootView.findViewById(R.id.tv_detail_title);
        clBackLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_back_layout);
        vHLine = rootView.findViewById(R.id.v_h_line);
        webView = (WebView) rootView.findViewById(R.id.wv_content);
        shareView = (ImageView) rootView.findViewById(R.id.iv_share);
    }

}
