// Stand-in for leanback's ImageCardView: image above an info area with title, content and badge, written from the app's callers.
package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageCardView extends LinearLayout {

    private final ImageView mainImage;
    private final TextView title;
    private final TextView content;
    private final ImageView badge;

    /**
     * Builds plain views in code under a LinearLayout, whereas leanback's card is a BaseCardView,
     * a FrameLayout, that inflates its layout.
     */
    public ImageCardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mainImage = new ImageView(context);
        addView(mainImage);
        LinearLayout info = new LinearLayout(context);
        info.setOrientation(VERTICAL);
        // The app's R declares info_field; it is looked up by name to stay apart from the app.
        info.setId(getResources().getIdentifier("info_field", "id", context.getPackageName()));
        title = new TextView(context);
        content = new TextView(context);
        badge = new ImageView(context);
        info.addView(title);
        info.addView(content);
        info.addView(badge);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    public void setContentText(CharSequence text) {
        content.setText(text);
    }

    public void setMainImageDimensions(int width, int height) {
        mainImage.setLayoutParams(new LayoutParams(width, height));
    }

    public void setBadgeImage(Drawable drawable) {
        badge.setImageDrawable(drawable);
    }

    public ImageView getMainImageView() {
        return mainImage;
    }

    public void setMainImage(Drawable drawable) {
        mainImage.setImageDrawable(drawable);
    }
}
