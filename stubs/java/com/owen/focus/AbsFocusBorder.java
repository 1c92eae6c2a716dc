// Stand-in for com.owen:tv-widget AbsFocusBorder, written from the app's callers: an overlay view on the
// activity's content that strokes the focused view's on-screen rect and scales that view.
package com.owen.focus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

@SuppressLint("ViewConstructor")
public class AbsFocusBorder extends View implements FocusBorder {

    public enum Mode { SEQUENTIALLY, TOGETHER }

    private final Activity mActivity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mPadding;
    private final long mAnimDuration;
    private final RectF mRect = new RectF();
    private final int[] mLocation = new int[2];
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mTarget;
    private Options mOptions;
    private OnFocusCallback mCallback;
    private boolean mBound;

    // Shown after the focus change completes, so a hide from a global callback does not undo it.
    private final Runnable mShow = this::show;

    private final ViewTreeObserver.OnGlobalFocusChangeListener mGlobalFocus = (oldFocus, newFocus) -> {
        Options options = mCallback.onFocus(oldFocus, newFocus);
        if (options != null) {
            onFocus(newFocus, options);
        } else {
            setVisible(false);
        }
    };

    private final ViewTreeObserver.OnPreDrawListener mTracker = () -> {
        if (getVisibility() == VISIBLE && updateRect()) {
            invalidate();
        }
        return true;
    };

    AbsFocusBorder(Activity activity, Builder builder) {
        super(activity);
        mActivity = activity;
        mPadding = builder.padding;
        mAnimDuration = builder.animDuration;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(builder.borderColor);
        mPaint.setStrokeWidth(TypedValue.applyDimension(builder.borderWidthUnit, builder.borderWidth,
                activity.getResources().getDisplayMetrics()));
        setVisibility(INVISIBLE);
    }

    @Override
    public void onFocus(View focusView, Options options) {
        if (mTarget != null && mTarget != focusView) {
            scale(mTarget, 1f, 1f);
        }
        mTarget = focusView;
        mOptions = options;
        mHandler.removeCallbacks(mShow);
        mHandler.post(mShow);
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            mHandler.removeCallbacks(mShow);
            mHandler.post(mShow);
        } else {
            if (mTarget != null) {
                scale(mTarget, 1f, 1f);
            }
            setVisibility(INVISIBLE);
        }
    }

    private void show() {
        if (mTarget == null) {
            return;
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        if (getParent() == null && content != null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scale(mTarget, mOptions.scaleX, mOptions.scaleY);
        // The border appears directly at the new rect and only the target's scale is animated; the
        // library instead animates the border's movement and size from the old focus to the new
        // one.
        updateRect();
        setVisibility(VISIBLE);
        invalidate();
    }

    private void scale(View view, float scaleX, float scaleY) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(mAnimDuration).start();
    }

    /** Puts the target's (scaled) window rect, in this view's coordinates, into mRect; true if it moved. */
    private boolean updateRect() {
        if (mTarget == null || !mTarget.isAttachedToWindow()) {
            return false;
        }
        mTarget.getLocationInWindow(mLocation);
        float left = mLocation[0];
        float top = mLocation[1];
        getLocationInWindow(mLocation);
        left -= mLocation[0] + mPadding;
        top -= mLocation[1] + mPadding;
        float right = left + mTarget.getWidth() * mTarget.getScaleX() + 2 * mPadding;
        float bottom = top + mTarget.getHeight() * mTarget.getScaleY() + 2 * mPadding;
        if (left == mRect.left && top == mRect.top && right == mRect.right && bottom == mRect.bottom) {
            return false;
        }
        mRect.set(left, top, right, bottom);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTarget != null && mTarget.isShown() && mPaint.getStrokeWidth() > 0) {
            float radius = mOptions.roundRadius + mPadding;
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(mTracker);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(mTracker);
        super.onDetachedFromWindow();
    }

    @Override
    public void boundGlobalFocusListener(OnFocusCallback callback) {
        mCallback = callback;
        if (!mBound) {
            mBound = true;
            mActivity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(mGlobalFocus);
        }
    }

    @Override
    public void unBoundGlobalFocusListener() {
        if (mBound) {
            mBound = false;
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(mGlobalFocus);
        }
    }
}
