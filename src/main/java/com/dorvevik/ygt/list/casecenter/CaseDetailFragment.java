/*
 * Shows one case: it reads the case id from its arguments, asks the server for that case, then
 * fills the header, the doctor card and a web view. The web view's HTML comes from an asset
 * template filled with an age and sex line and the case body. A loading state is shown before the
 * request and cleared in every callback. The share icon toggles a popup holding a QR code of the
 * share link kept from the last answer, encoded off the main thread. Focus on the title bar, web
 * view and share icon draws a shared focus border.
 */
package com.dorvevik.ygt.list.casecenter;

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
import com.dorvevik.ygt.bean.CaseInfoBean;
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
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CaseDetailFragment extends BaseFragment {
    private ImageView mIvBack;
    private TextView mTvDetailTitle;
    private TextView mTvTime;
    private ConstraintLayout mPageTitle;
    private WebView mWvContent;
    private ImageView mIvShare;
    private ConstraintLayout mClContent;
    private CustomPopWindow popWindow;
    private ImageView mIvDoctorAvatar;
    private TextView mTvDoctorName;
    private TextView mTvCaseNum;
    private TextView mTvJobLevel;
    private TextView mTvIntroduceInfo;
    private View view;
    private String caseId;
    /**
     * Link from the last case answer; it stays null until then, and the share popup then opens
     * without a QR code.
     */
    private String shareUrl;

    /**
     * Creating the fragment here is what stores the case id under KEY_ID, which initArguments
     * reads once the view exists.
     */
    public static CaseDetailFragment newInstance(String caseId) {

        Bundle args = new Bundle();
        args.putString(ConstantsCommon.KEY_ID, caseId);
        CaseDetailFragment fragment = new CaseDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_detail, container, false);
        bindView(view);
        return view;
    }

    private void bindView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvDetailTitle = view.findViewById(R.id.tv_detail_title);
        mTvTime = view.findViewById(R.id.tv_time);
        mPageTitle = view.findViewById(R.id.cl_back_layout);
        mWvContent = view.findViewById(R.id.wv_content);
        mIvShare = view.findViewById(R.id.iv_share);
        mClContent = view.findViewById(R.id.cl_content);
        // doctor info
        mIvDoctorAvatar = view.findViewById(R.id.iv_doctor_avatar);
        mTvDoctorName = view.findViewById(R.id.tv_doctor_name);
        mTvCaseNum = view.findViewById(R.id.tv_case_num);
        mTvJobLevel = view.findViewById(R.id.tv_job_level);
        mTvIntroduceInfo = view.findViewById(R.id.tv_introduce_info);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments and listeners are set up before the request, so caseId is known when the call
        // is made.
        initArguments();
        initView();
        showLoading();
        ApiManager.getInstance().getCaseInfo(caseId, new CommonResponseCallback<CaseInfoBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, CaseInfoBean data) {
                cancelLoading();
                // A null body, or an answer after the page was left, only clears the loading
                // state; the fields keep their layout defaults.
                if (data != null && isAdded()) {
                    shareUrl = data.share_link;
                    mTvDetailTitle.setText(data.title);
                    GlideUtil.loadCircleImage(getActivity(), ConstantsCommon.getImageUrl(data.seller_info.img_resource.src), mIvDoctorAvatar);
                    mTvDoctorName.setText(data.seller_info.nick_name);
                    // Each format string takes one argument: the first gets the seller's case
                    // count, the second the seller's industry.
                    mTvCaseNum.setText(String.format(getString(R.string.format_case_tip), data.seller_num));
                    mTvJobLevel.setText(String.format(getString(R.string.format_level_tip), data.seller_info.industry));
                    mTvIntroduceInfo.setText(data.seller_info.sig);
                    mTvTime.setText(data.add_time);
                    String content = data.content;
                    // Sex code 1 picks the first label; any other code picks the second.
                    String gender = data.sex == 1 ? "男" : "女";
                    // For age 30 and sex 2, the pattern's first slot gets 30 and its second slot
                    // the second label.
                    String baseInfo = String.format("年龄：%1$s  性别：%2$s", data.age, gender);
                    // The template is read asynchronously, so the web view fills after the text
                    // fields above.
                    loadWebContent(baseInfo, content);
                }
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

    @Override
    protected boolean onBackPressed() {
        return false;
    }


    /**
     * caseId is null if the arguments hold no KEY_ID, which happens only when the fragment was not
     * built through newInstance.
     */
    public void initArguments() {
        caseId = getArguments().getString(ConstantsCommon.KEY_ID);
    }

    public void initView() {
        // Each focusable part shows the shared focus border while focused and hides it when focus
        // leaves; the share icon passes 2f where the title bar and web view pass 1f.
        mPageTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get(1.0f, 1.0f,
                            DisplayCommon.dp2px(getActivity(), 4)));
                } else {
                    getFocusBorder().setVisible(false);
                }
            }
        });
        mPageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the back stack returns to the screen that added this one, as
                // CaseFragment does under the tag case.
                getFragmentManager().popBackStack();
                Toast.makeText(getActivity(), "返回", Toast.LENGTH_SHORT).show();
            }
        });

        // The page background shows through behind the loaded HTML.
        mWvContent.setBackgroundColor(Color.TRANSPARENT);
        mWvContent.getBackground().setAlpha(0);
        mWvContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get(1f, 1f,
                            DisplayCommon.dp2px(getActivity(), 4)));
                } else {
                    getFocusBorder().setVisible(false);
                }
            }
        });

        mIvShare.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getFocusBorder().onFocus(v, FocusBorder.OptionsFactory.get(2f, 2f,
                            DisplayCommon.dp2px(getActivity(), 4)));
                } else {
                    getFocusBorder().setVisible(false);
                }
            }
        });

        mIvShare.setOnClickListener((view) -> {
            Toast.makeText(getActivity(), "分享", Toast.LENGTH_SHORT).show();
            // The icon toggles the popup: it opens when none exists yet or it is hidden, and
            // closes while it is showing.
            if (popWindow == null || !popWindow.getPopupWindow().isShowing()) {
                showPopWindow(view, shareUrl);
            } else {
                cancelPopWindow();
            }
        });
    }

    /**
     * The popup is built from the QR layout once and reused; each call shows it again and, if a
     * share link is known, draws a new QR code into it.
     */
    private void showPopWindow(View view, String shareUrl) {
        if (popWindow == null) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setView(R.layout.view_share_qrcode)
                    .create();

        }
        // The offsets place the popup left of the icon, vertically centred on it: with a 60-pixel
        // icon and a 300 by 400 popup, x is -360 and y is -(60+400)/2 = -230.
        popWindow.showAsDropDown(view, -(view.getWidth() + popWindow.getWidth()), -(view.getHeight() + popWindow.getHeight()) / 2);
        View contentView = popWindow.getPopupWindow().getContentView();

        // With an empty or null link no encoding runs and the popup shows its layout as it is.
        if (!TextUtils.isEmpty(shareUrl)) {
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    // The encoder gets the share link and the size 190 and returns the QR bitmap.
                    Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(shareUrl, 190);
                    subscriber.onNext(bitmap);
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Action1<Bitmap>() {
                        @Override
                        public void call(Bitmap bitmap) {
                            GlideUtil.loadImage(getActivity(), bitmap, contentView.findViewById(R.id.iv_qrcode));
                        }
                    });
        }


    }

    /**
     * The popup is only hidden; the instance is kept, so the next click shows the same one.
     */
    private void cancelPopWindow() {
        if (popWindow != null) {
            popWindow.dissmiss();
        }
    }

    /**
     * The template file is read on the io scheduler and the result is delivered on the main
     * thread, because WebView methods must be called from the UI thread.
     */
    private void loadWebContent(String baseInfo, String content) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String template = AssetsFile.getAssetsFileContent(getActivity(), "template_black_baseinfo_content.html");
                subscriber.onNext(template);
                subscriber.onCompleted();
            }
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
                        // The template is a format pattern: baseInfo fills its first slot and the
                        // case content its second.
                        String html = String.format(s, baseInfo, content);
                        mWvContent.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                });


    }
}
