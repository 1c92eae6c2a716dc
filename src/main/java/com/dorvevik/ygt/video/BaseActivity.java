/*
 * Base screen for video playback that turns held left/right remote keys into seek steps once a
 * subclass enables it, and offers a shared loading dialog and a focus-border builder. Key handling
 * calls the subclass's fallBack or fastForward on each repeated key-down and seekPosition on
 * key-up, so subclasses supply those three steps.
 */
package com.dorvevik.ygt.video;

import android.app.Activity;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.common.OPENLOG;
import com.dorvevik.ygt.widget.LoadingDialog;
import com.owen.focus.AbsFocusBorder;
import com.owen.focus.FocusBorder;

public abstract class BaseActivity extends Activity {
    protected LoadingDialog loadingDialog;
    /**
     * 是否长按
     */
    protected boolean isLongPress = false;

    /**
     * 是否可以改变播放进度
     */
    private boolean isCanChangePlayProgress;

    /**
     * The dialog is created on first use and reused after that; cancelLoading does nothing while
     * it is still null or not showing.
     */
    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void setCanChangePlayProgress(boolean canChangePlayProgress) {
        isCanChangePlayProgress = canChangePlayProgress;
    }

    protected void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Cached border: the first borderWidth passed to getWidthColorFocusBorder is the one used, and
     * later widths are ignored.
     */
    private FocusBorder mWidthColorFocusBorder;

    protected FocusBorder getWidthColorFocusBorder(float borderWidth) {
        if (mWidthColorFocusBorder == null) {
            mWidthColorFocusBorder = getFocusBorder(borderWidth);
        }
        return mWidthColorFocusBorder;
    }

    /**
     * Builds a new border on each call, unlike getWidthColorFocusBorder. Colors come from
     * resources, and the shadow and border widths are in dp.
     */
    protected FocusBorder getFocusBorder(float borderWidth) {
        return new FocusBorder.Builder()
                .asColor()
                .shadowWidth(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
                .shadowColor(getResources().getColor(R.color.colorShadow))
                .borderWidth(TypedValue.COMPLEX_UNIT_DIP, borderWidth)
                .borderColor(getResources().getColor(R.color.colorBorder))
                .padding(2.0f)
                .animDuration(300L)
                .shimmerColor(getResources().getColor(R.color.colorShime))
                .shimmerDuration(1000L)
                .breathingDuration(3000L)
                .animMode(AbsFocusBorder.Mode.SEQUENTIALLY)
                .build(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        OPENLOG.D("%s", "keycode:" + event.getKeyCode());
        OPENLOG.D("%s", "flags" + event.getFlags());
        // While this is disabled (it starts false), every key goes straight to the normal
        // dispatch.
        if (isCanChangePlayProgress) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only repeats count as a hold, so the first key-down (repeat 0) falls through to
                // super and a single tap does not step. Each repeat then steps once; for example,
                // holding right for five repeats calls fastForward five times.
                if (event.getRepeatCount() > 0) {
                    isLongPress = true;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            event.startTracking();
                            fallBack();
                            OPENLOG.D("长按%s开始", "left");
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            OPENLOG.D("长按%s开始", "right");
                            fastForward();
                            return true;

                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                // Any key-up while enabled clears the hold flag. A left or right key-up then calls
                // seekPosition, even after a tap with no repeats.
                isLongPress = false;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        event.startTracking();
                        seekPosition();
                        OPENLOG.D("长按%s结束", "left");
                        return true;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        OPENLOG.D("长按%s结束", "right");
                        seekPosition();
                        return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 快进
     */
    protected abstract void fastForward();

    /**
     * 改变播放位置
     */
    protected abstract void seekPosition();

    /**
     * 快退
     */
    protected abstract void fallBack();
}
