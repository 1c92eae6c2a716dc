/*
 * Reuses RoundedFrameLayout's outline clipping in its only constructor, the attribute-taking one
 * used by layout inflation.
 */
package com.dorvevik.ygt.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * ConstraintLayout whose content is clipped to 4dp rounded corners.
 */
public class RoundedConstraintLayout extends ConstraintLayout {

    public RoundedConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundedFrameLayout.clipToRoundRect(this);
    }
}
