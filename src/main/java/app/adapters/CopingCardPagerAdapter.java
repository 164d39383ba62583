package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.callbacks.BottomBarActivity;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager adapter with one coping card per JSON element that has "text" and "author".
 */
public final class CopingCardPagerAdapter extends PagerAdapter {
    public JSONArray items;
    public final LayoutInflater inflater;

    public CopingCardPagerAdapter(BottomBarActivity activity) {
        inflater = activity.getLayoutInflater();
    }

    // Page count
    @Override
    public int getCount() {
        return items == null ? 0 : items.length();
    }

    // Whether the page view belongs to the given object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the page view itself, because instantiateItem returns the inflated
        // layout.
        return object == view;
    }

    // Creates a page
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container explicitly below.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.adapter_coping_card, null);
        TextView txtText = layout.findViewById(R.id.txtText);
        TextView txtAuthor = layout.findViewById(R.id.txtAuthor);

        try {
            JSONObject obj = items.getJSONObject(position);
            String text = obj.getString("text");
            String author = obj.getString("author");

            txtText.setText(text);
            // The author gets a leading dash, so "X" shows as "- X".
            txtAuthor.setText("- " + author);

        } catch (JSONException ignored) {}

        // If reading fails, the card is still added with its layout's default text.
        container.addView(layout);
        return layout;
    }

    // Destroys a page
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout that instantiateItem returned, so the cast holds.
        container.removeView((LinearLayout) object);
    }

}
