/*
 * Pager adapter with one page per drawable in the given list. The list is held by reference, so
 * the page count follows it. Each page is a full-size ImageView created on demand, and that view
 * serves as the page's own key.
 */
package com.quamerix.kassapos.jaisairam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page per drawable, each page an ImageView showing it.
 */
public class SliderAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<Drawable> images;

    public SliderAdapter(Context context, ArrayList<Drawable> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the ImageView itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageDrawable(images.get(position));
        container.addView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is that same view, so removing it takes the page out of the pager.
        container.removeView((View) object);
    }
}
