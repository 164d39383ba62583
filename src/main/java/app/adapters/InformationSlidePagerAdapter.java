/*
 * Supplies ViewPager pages from an array of InformationSlide values, each page an inflated layout
 * showing the slide's title, text and image. The inflated layout serves as both the page view and
 * its key, which is why the identity check and the cast in page removal hold. Slides are meant to
 * arrive through setSlides, which also tells the pager to recount.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.callbacks.BottomBarActivity;
import models.InformationSlide;

import ie.obvotra.insight.R;

public final class InformationSlidePagerAdapter extends PagerAdapter {
    public InformationSlide[] slides;
    public final LayoutInflater inflater;

    public InformationSlidePagerAdapter(BottomBarActivity activity) {
        inflater = activity.getLayoutInflater();
    }

    // Page count
    @Override
    public int getCount() {
        return slides == null ? 0 : slides.length;
    }

    // Whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    // Creates a page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.adapter_information_slide,
                null);
        ImageView imgImage = layout.findViewById(R.id.imgImage);
        TextView txtTitle = layout.findViewById(R.id.txtTitle);
        TextView txtText = layout.findViewById(R.id.txtText);

        // getCount() returns 0 while slides is null, so pages are only requested after slides has
        // been set.
        InformationSlide slide = slides[position];
        txtTitle.setText(slide.title);
        txtText.setText(slide.text);
        // imageResId is used directly as a drawable resource id.
        imgImage.setImageResource(slide.imageResId);

        container.addView(layout);
        return layout;
    }

    // Destroys a page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * Assigning the public slides field directly skips the notification below, so the pager keeps
     * its old page count.
     */
    public void setSlides(InformationSlide[] slides) {
        this.slides = slides;

        // getItemPosition is not overridden, so PagerAdapter's default leaves pages already built
        // in place. The new array governs the count and any pages created afterwards.
        notifyDataSetChanged();
    }

}
