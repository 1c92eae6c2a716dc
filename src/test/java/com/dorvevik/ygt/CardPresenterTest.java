/*
 * Checks that the card and details presenters show a movie's fields. It binds one Movie to a card
 * and to a details view, then compares the texts, the image size and the card's focusability. The
 * card's image URL points at the replacement server, so the test also waits for the picture to
 * load.
 */
package com.dorvevik.ygt;

import android.support.v17.leanback.widget.AbstractDetailsDescriptionPresenter;
import android.support.v17.leanback.widget.ImageCardView;
import android.support.v17.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardPresenterTest {

    /** Answers still in flight land in the test that asked for them. */
    @After
    public void drain() {
        TestSupport.settle(300);
    }

    @Test
    public void presentersShowTheMovie() {
        // Movie has only getters: Gson fills its fields
        Movie movie = new Gson().fromJson("{\"title\":\"种植牙\",\"studio\":\"康美口腔\","
                + "\"description\":\"种植全过程\",\"cardImageUrl\":\"" + TestSupport.server() + "/files/a.png\"}", Movie.class);
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CardPresenter presenter = new CardPresenter();
        // Creates the card with a plain FrameLayout as parent, so no activity is needed.
        Presenter.ViewHolder holder = presenter.onCreateViewHolder(parent);
        presenter.onBindViewHolder(holder, movie);
        ImageCardView card = (ImageCardView) holder.view;
        ViewGroup info = card.findViewById(R.id.info_field);
        // The first two text views in the info area hold the title and the studio.
        assertEquals("种植牙", ((TextView) info.getChildAt(0)).getText().toString());
        assertEquals("康美口腔", ((TextView) info.getChildAt(1)).getText().toString());
        ViewGroup.LayoutParams image = card.getChildAt(0).getLayoutParams();
        // The image view must have exactly these pixel dimensions, width 313 and height 176, after
        // binding.
        assertEquals(313, image.width);
        assertEquals(176, image.height);
        ImageView picture = (ImageView) card.getChildAt(0);
        // The image arrives asynchronously, so the test polls until the view has a drawable
        // instead of checking at once.
        TestSupport.waitFor("card image", () -> picture.getDrawable() != null);
        // The card must be focusable so the D-pad can reach it.
        assertTrue(card.isFocusable());

        // The details presenter shows the title, then the studio as subtitle, then the description
        // as body.
        DetailsDescriptionPresenter details = new DetailsDescriptionPresenter();
        AbstractDetailsDescriptionPresenter.ViewHolder lines = details.onCreateViewHolder(parent);
        details.onBindViewHolder(lines, movie);
        assertEquals("种植牙", lines.getTitle().getText().toString());
        assertEquals("康美口腔", lines.getSubtitle().getText().toString());
        assertEquals("种植全过程", lines.getBody().getText().toString());
    }
}
