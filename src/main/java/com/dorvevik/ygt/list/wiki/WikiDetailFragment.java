/*
 * Shows one wiki entry. Its id comes from the arguments written by newInstance. The detail is
 * fetched in onViewCreated, and the answer fills the title, date, count and thumbnail views and a
 * WebView. The HTML body is merged into an asset template read on an io thread, then loaded on the
 * main thread. The share button toggles a pop-up with a QR code of share_link, encoded on a
 * computation thread, while focus listeners move the shared focus border between the share and
 * back controls.
 */
package com.dorvevik.ygt.list.wiki;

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
import com.dorvevik.ygt.bean.WikiInfoBean;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WikiDetailFragment extends BaseFragment {

    protected ImageView ivBack;
    protected TextView tvDetailTitle;
    protected ConstraintLayout clBackLayout;
    protected ConstraintLayout clTitleLayout;
    protected ImageView ivThumbs;
    protected TextView tvDetailTitle2;
    protected TextView tvDate;
    protected TextView tvViewCount;
    protected ImageView ivShare;
    protected View vHLine2;
    protected WebView wvContent;
    private String wikiId;
    private CustomPopWindow popWindow;//二维码弹窗
    /**
     * Filled from the detail answer. Until then it is null, and the pop-up opens with no QR code.
     */
    private String shareUrl;

    public static WikiDetailFragment newInstance(String id) {

        Bundle args = new Bundle();
        // Read back under the same key in onViewCreated.
        args.putString(ConstantsCommon.KEY_ID, id);
        WikiDetailFragment fragment = new WikiDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wiki_detail, container, false);
        // Must run before initView, which uses these fields.
        bindView(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Requires a fragment built by newInstance; any other instance has null arguments here.
        wikiId = getArguments().getString(ConstantsCommon.KEY_ID);
        initView();

        // Each of the three callbacks cancels the loading view, so it is closed whatever the
        // outcome.
        showLoading();
        ApiManager.getInstance().getDiscoverInfo(wikiId, new CommonResponseCallback<WikiInfoBean>() {
            @Override
            public void onNext(Object tag, int code, String message, WikiInfoBean wikiInfoBean) {
                cancelLoading();
                // Kept for the share pop-up, which reads it when the button is clicked.
                shareUrl = wikiInfoBean.share_link;
                loadWebContent(wikiInfoBean.content);
                tvDetailTitle.setText(wikiInfoBean.title);
                tvDetailTitle2.setText(wikiInfoBean.title);
                tvDate.setText(wikiInfoBean.add_time);
                tvViewCount.setText(String.valueOf(wikiInfoBean.view_num));
                GlideUtil.loadImage(getActivity(), wikiInfoBean.imgsrc, ivThumbs);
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

    public void initView() {
        // The page background shows behind the HTML.
        wvContent.setBackgroundColor(Color.TRANSPARENT);
        // The background drawable is also made fully transparent, not only its color.
        wvContent.getBackground().setAlpha(0);
        // While the WebView has focus its scrollbars stay shown; once focus leaves they fade again
        // over 1000 ms.
        wvContent.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                wvContent.setScrollbarFadingEnabled(false);
                wvContent.setScrollBarFadeDuration(0);
            } else {
                wvContent.setScrollbarFadingEnabled(true);
                wvContent.setScrollBarFadeDuration(1000);
            }
        });

        ivShare.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                ivShare.setImageResource(R.drawable.ico_wechat_d);
                // The border takes 2.0, 2.0 and 4 dp converted to pixels, against 1.0, 1.0 for the
                // back area below.
                getFocusBorder().onFocus(view, FocusBorder.OptionsFactory.get(2.0f, 2.0f,
                        DisplayCommon.dp2px(getActivity(), 4)));
            } else {
                ivShare.setImageResource(R.drawable.ico_wechat);
                getFocusBorder().setVisible(false);
            }
        });

        ivShare.setOnClickListener(view -> {
            // A click while the pop-up is showing closes it; any other click opens it, building it
            // first if needed.
            if(popWindow != null && popWindow.getPopupWindow().isShowing()){
                cancelPopWindow();
            }else{
                showPopWindow(view, shareUrl);
            }
        });

        clBackLayout.setOnFocusChangeListener((view, focus) -> {
            if (focus) {
                getFocusBorder().onFocus(view, FocusBorder.OptionsFactory.get(1.0f, 1.0f,
                        DisplayCommon.dp2px(getActivity(), 4)));
            } else {
                getFocusBorder().setVisible(false);
            }
        });

        clBackLayout.setOnClickListener(view -> {
                    // Pops this detail off the back stack, back to the list that added it, and
                    // shows a short toast.
                    getFragmentManager().popBackStack();
                    Toast.makeText(getActivity(), "返回", Toast.LENGTH_SHORT).show();

                }
        );
    }

    private void showPopWindow(View v, String url) {
        // Built once on first use and then reused, so the QR view keeps its last image between
        // shows.
        if(popWindow == null){
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(R.layout.view_share_qrcode)
                    .create();
        }
        // The x offset puts the pop-up left of the button and the y offset raises it by half their
        // combined heights; for a 60 by 60 button and a 200 by 200 pop-up that gives x = -260 and
        // y = -130, with integer division.
        popWindow.showAsDropDown(v, -(v.getWidth() + popWindow.getWidth()), -(v.getHeight() + popWindow.getHeight()) / 2);
        View content = popWindow.getPopupWindow().getContentView();
        // With a null or empty url no code is encoded and iv_qrcode is left as it was.
        if(!TextUtils.isEmpty(url)){
            Observable.<Bitmap>create((emitter)-> {
                // The code is encoded at 190 on the computation scheduler and handed to the main
                // thread for display; every show encodes it again.
                emitter.onNext(QRCodeEncoder.syncEncodeQRCode(url, 190));
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            GlideUtil.loadImage(getActivity(), bitmap, (ImageView) content.findViewById(R.id.iv_qrcode));
                        }
                    });
        }
    }

    private void cancelPopWindow(){
        if(popWindow != null){
            popWindow.dissmiss();
        }
    }

    private void loadWebContent(String content) {
        Observable.<String>create((emitter)->{
            // The template is read from assets on the io scheduler so the main thread does not
            // wait on the file.
            emitter.onNext(AssetsFile.getAssetsFileContent(getActivity(), "template_black_content.html"));
            emitter.onCompleted();
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        // String.format puts the body in place of the template's format specifier,
                        // so any literal percent sign in the template must be written as %%.
                        String htmlData = String.format(s, content);
                        // No base URL is given, and the page is loaded as UTF-8 HTML.
                        wvContent.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                    }
                });

    }

    private void bindView(View root) {
        // 绑定View
        ivBack = root.findViewById(R.id.iv_back);
        tvDetailTitle = root.findViewById(R.id.tv_detail_title);
        clBackLayout = root.findViewById(R.id.cl_back_layout);
        clTitleLayout = root.findViewById(R.id.cl_title_layout);
        ivThumbs = root.findViewById(R.id.iv_thumbs);
        tvDetailTitle2 = root.findViewById(R.id.tv_detail_title2);
        tvDate = root.findViewById(R.id.tv_date);
        tvViewCount = root.findViewById(R.id.tv_view_count);
        ivShare = root.findViewById(R.id.iv_share);
        vHLine2 = root.findViewById(R.id.v_h_line_2);
        wvContent = root.findViewById(R.id.wv_content);
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}
