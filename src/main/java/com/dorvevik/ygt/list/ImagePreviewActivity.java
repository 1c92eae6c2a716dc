/*
 * Shows ImageBean pictures in a ViewPager opened at a chosen index. start packs the position and
 * list into the Intent, and onCreate reads them back, using an empty list and index 0 when they
 * are absent. Each page is a new ImageView loaded through GlideUtil and removed when the pager
 * destroys it.
 */
package com.dorvevik.ygt.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevik.ygt.R;
import com.dorvevik.ygt.bean.ImageBean;
import com.dorvevik.ygt.common.glide.GlideUtil;

import java.util.ArrayList;

/**
 * Full-screen picture preview, paged with D-pad left/right. The clicked cell's rectangle passed
 * to start is not used: the opening animation from it is left out.
 */
public class ImagePreviewActivity extends Activity {
    /**
     * Extra keys that start writes and onCreate reads.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_IMAGES = "images";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // The list arrives through Java serialization, so ImageBean must be Serializable for
        // putExtra in start to work.
        ArrayList<ImageBean> images = (ArrayList<ImageBean>) getIntent().getSerializableExtra(KEY_IMAGES);
        if (images == null) {
            images = new ArrayList<>();
        }
        ViewPager viewPager = findViewById(R.id.vp_image_preview);
        viewPager.setAdapter(new ImagePagerAdapter(images));
        // false skips the scroll animation; ViewPager clamps an index past the end to the last
        // page.
        viewPager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0), false);
        // Focus goes to the pager so that D-pad keys page right away.
        viewPager.requestFocus();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final ArrayList<ImageBean> images;

        ImagePagerAdapter(ArrayList<ImageBean> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Passing the activity lets GlideUtil skip loading once the activity is finishing.
            GlideUtil.loadImage(ImagePreviewActivity.this, images.get(position).imgsrc, imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView made in instantiateItem.
            container.removeView((View) object);
        }
    }

    public static void start(Context context, int position, ArrayList<ImageBean> images, Bundle rect) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_IMAGES, images);
        context.startActivity(intent);
    }
}
