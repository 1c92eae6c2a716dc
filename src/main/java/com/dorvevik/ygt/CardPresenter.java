/*
 * Makes focusable image cards for Movie items, showing title, studio and an image loaded with
 * Glide. onCreateViewHolder loads the two background colors into static fields shared by every
 * instance, and updateCardBackgroundColor reads them whenever a card's selected state changes.
 * onUnbindViewHolder clears a card's images before the card is reused.
 */
package com.dorvevik.ygt;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 * It contains an Image CardView
 */
public class CardPresenter extends Presenter {
    private static final String TAG = "CardPresenter";

    private static final int CARD_WIDTH = 313;
    private static final int CARD_HEIGHT = 176;
    /**
     * Static, so all presenters share the last loaded colors; both stay 0 until the first
     * onCreateViewHolder call sets them.
     */
    private static int sSelectedBackgroundColor;
    private static int sDefaultBackgroundColor;
    /**
     * Image Glide shows when a card image fails to load; set per instance in onCreateViewHolder.
     */
    private Drawable mDefaultCardImage;

    /**
     * Colors the info_field child as well, so the text area matches the card for both selected and
     * unselected states.
     */
    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? sSelectedBackgroundColor : sDefaultBackgroundColor;

        view.setBackgroundColor(color);
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Log.d(TAG, "onCreateViewHolder");

        // Colors and default image are reloaded from the parent's context for every new holder,
        // before any card is colored.
        sDefaultBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.default_background);
        sSelectedBackgroundColor = ContextCompat.getColor(parent.getContext(), R.color.selected_background);
        mDefaultCardImage = ContextCompat.getDrawable(parent.getContext(), R.drawable.logo);

        // The override recolors on each selection change before the base class handles it.
        ImageCardView cardView = new ImageCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };

        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        // Sets the unselected color up front, because setSelected is not called when the card is
        // created.
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The adapter must hold only Movie items; any other type throws ClassCastException here.
        Movie movie = (Movie) item;
        ImageCardView cardView = (ImageCardView) viewHolder.view;

        Log.d(TAG, "onBindViewHolder");
        // With a null image URL nothing is bound, so a reused card keeps its earlier title and
        // content text and has no main image.
        if (movie.getCardImageUrl() != null) {
            cardView.setTitleText(movie.getTitle());
            cardView.setContentText(movie.getStudio());
            cardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
            // Crops to fill the 313x176 image area and falls back to the logo drawable on error.
            Glide.with(viewHolder.view.getContext())
                    .load(movie.getCardImageUrl())
                    .centerCrop()
                    .error(mDefaultCardImage)
                    .into(cardView.getMainImageView());
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        Log.d(TAG, "onUnbindViewHolder");
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Drops both images so a reused card shows neither the previous movie's picture nor its
        // badge.
        cardView.setBadgeImage(null);
        cardView.setMainImage(null);
    }
}
