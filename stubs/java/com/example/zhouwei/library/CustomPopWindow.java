// Stand-in for CustomPopWindow: a PopupWindow around an inflated layout, written from the app's callers.
package com.example.zhouwei.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final PopupWindow popupWindow;

    /** The popup takes the layout root's size and is measured at once, so its size is known before showing. */
    private CustomPopWindow(Context context, int layoutRes) {
        View contentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        contentView.measure(measureSpec(params.width), measureSpec(params.height));
        // This PopupWindow is left not focusable and not outside-touchable, while the library's
        // builder by default makes popups focusable and dismissed by a touch outside.
        popupWindow = new PopupWindow(contentView, params.width, params.height);
    }

    private static int measureSpec(int size) {
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public int getWidth() {
        return popupWindow.getContentView().getMeasuredWidth();
    }

    public int getHeight() {
        return popupWindow.getContentView().getMeasuredHeight();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {

        private final Context context;
        private int layoutRes;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(context, layoutRes);
        }
    }
}
