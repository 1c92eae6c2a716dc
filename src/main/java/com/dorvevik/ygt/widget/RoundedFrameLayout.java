/*
 * Clips a view and its children to a rounded rectangle through the view outline; clipToRoundRect
 * is shared with RoundedConstraintLayout.
 */
package com.dorvevik.ygt.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * FrameLayout whose content is clipped to 4dp rounded corners.
 */
public class RoundedFrameLayout extends FrameLayout {

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipToRoundRect(this);
    }

    static void clipToRoundRect(View view) {
        // The radius is fixed when the view is built: 4dp, which is 12px at density 3.
        final float radius = 4 * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline is computed from the current width and height, so the rounding
                // follows size changes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this call the outline would only shape the shadow and would not clip the
        // content.
        view.setClipToOutline(true);
    }
}
