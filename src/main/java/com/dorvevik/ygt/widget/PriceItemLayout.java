/*
 * A ConstraintLayout that inflates a fixed price-row layout into itself. Callers fill the item
 * name and the price text through two setters. Both texts are shown exactly as given, without any
 * formatting.
 */
package com.dorvevik.ygt.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dorvevik.ygt.R;

public class PriceItemLayout extends ConstraintLayout {

    protected View rootView;
    protected View vCircleDot;
    protected View vDashLine;
    protected TextView tvItemName;
    protected TextView tvPriceItem;

    public PriceItemLayout(Context context) {
        this(context, null);
    }

    public PriceItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as its parent and attached to it. That is why the
        // findViewById calls below can find the child views directly.
        inflate(getContext(), R.layout.item_item_price, this);
        vCircleDot = findViewById(R.id.v_circle_dot);
        vDashLine = findViewById(R.id.v_dash_line);
        tvItemName = (TextView) findViewById(R.id.tv_item_name);
        tvPriceItem = (TextView) findViewById(R.id.tv_price_item);
    }

    public void setName(String name) {
        tvItemName.setText(name);
    }

    public void setPrice(String price) {
        tvPriceItem.setText(price);
    }
}
