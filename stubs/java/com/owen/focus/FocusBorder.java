// Stand-in for com.owen:tv-widget FocusBorder, written from the app's callers: a plain coloured frame drawn
// around the focused view (shadow, shimmer and breathing are accepted and left out).
package com.owen.focus;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;

public interface FocusBorder {

    void onFocus(View focusView, Options options);

    void setVisible(boolean visible);

    /** Borders each newly focused view with the callback's options; null hides the border. */
    void boundGlobalFocusListener(OnFocusCallback callback);

    void unBoundGlobalFocusListener();

    interface OnFocusCallback {
        Options onFocus(View oldFocus, View newFocus);
    }

    class Options {
        final float scaleX;
        final float scaleY;
        final float roundRadius;

        Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    class OptionsFactory {
        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    class Builder {
        int borderWidthUnit = TypedValue.COMPLEX_UNIT_DIP;
        float borderWidth = 2;
        int borderColor = 0xFFFFFFFF;
        float padding;
        long animDuration;

        public Builder asColor() {
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            return this;
        }

        public Builder shadowColor(int color) {
            return this;
        }

        public Builder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidth = width;
            return this;
        }

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        public Builder padding(float padding) {
            this.padding = padding;
            return this;
        }

        public Builder animDuration(long duration) {
            animDuration = duration;
            return this;
        }

        public Builder noShimmer() {
            return this;
        }

        public Builder shimmerColor(int color) {
            return this;
        }

        public Builder shimmerDuration(long duration) {
            return this;
        }

        public Builder noBreathing() {
            return this;
        }

        public Builder breathingDuration(long duration) {
            return this;
        }

        public Builder animMode(AbsFocusBorder.Mode mode) {
            // The mode is ignored here, so the border move and the scaling always start together,
            // unlike the tv-widget library, where SEQUENTIALLY runs them one after the other.
            return this;
        }

        public FocusBorder build(Activity activity) {
            return new AbsFocusBorder(activity, this);
        }

        public FocusBorder build(android.app.Fragment fragment) {
            return build(fragment.getActivity());
        }

        public FocusBorder build(android.support.v4.app.Fragment fragment) {
            return build(fragment.getActivity());
        }
    }
}
