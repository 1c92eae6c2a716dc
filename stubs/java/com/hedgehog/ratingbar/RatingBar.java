// Stand-in for the hedgehog RatingBar: a TextView showing the stars as ★ characters, written from the app's callers.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RatingBar extends TextView {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        setText(new String(new char[Math.round(star)]).replace('\0', '★'));
    }
}
