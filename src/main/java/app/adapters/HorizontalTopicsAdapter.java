/*
 * Supplies a RecyclerView with topic cards from a JSON array, each showing a title, an optional
 * masked image and an alternating background tint, and reporting taps to a topic selection
 * listener. onCreateViewHolder inflates a card sized to about half the parent's width,
 * TopicViewHolder caches its child views, onBindViewHolder fills them from the item at the given
 * position, and onViewRecycled clears the title before reuse. The items and listener fields are
 * public and read on every call, so both can be swapped from outside.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ie.obvotra.insight.Components.MaskedImage;
import ie.obvotra.insight.R;

import listeners.TopicSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HorizontalTopicsAdapter extends RecyclerView.Adapter<HorizontalTopicsAdapter.TopicViewHolder> {

    // Custom ViewHolder for managing view items.
    public static final class TopicViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout backgroundLayout;
        public final MaskedImage image;
        public final TextView titleView;
        public final Space spacer;

        public TopicViewHolder(@NonNull View view) {
            super(view);
            this.backgroundLayout = view.findViewById(R.id.llBackground);
            final ImageView image = view.findViewById(R.id.imageView);
            this.image  = view.findViewById(R.id.maskedImage);
            this.titleView = view.findViewById(R.id.txtTitle);
            this.spacer = view.findViewById(R.id.space);
        }
    }

    public TopicSelectListener listener;
    public JSONArray items;              // The data items to populate on the adapter.

    @Override
    public final int getItemCount() {
        // A null array counts as empty.
        return this.items == null ? 0 : this.items.length();
    }

    @Override
    public final long getItemId(final int i) {
        try {
            // A missing or non-numeric id, or an index out of range, yields 0.
            return this.items.getJSONObject(i).getInt("id");
        } catch (final JSONException ignored) {
            return 0;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public final void onBindViewHolder(@NonNull final TopicViewHolder holder, final int position) {
        JSONObject item;
        try {
            item = this.items.getJSONObject(position);
        } catch (final JSONException ignored) {
            item = null;
        }

        // Populate the viewHolder with an entry from the data items.
        try {
            final int id = item.getInt("id");
            final String titleString = item.getString("title");
            // isNull is true both when the key is absent and when it holds JSON null, and in
            // either case the image is left untouched.
            final String imageUrl = item.isNull("image_file_url") ? null : item.getString("image_file_url");
            holder.titleView.setText(titleString);
            if (imageUrl != null) {
                holder.image.loadMaskedUrl(imageUrl);
            }
            // Tints alternate by position parity: position 0 takes the first colour, position 1
            // the second, and position 2 the first again.
            final int[] colors = {Color.parseColor("#9999E4"), Color.parseColor("#9093F2")};
            final ColorStateList colorStateList = ColorStateList.valueOf(colors[position % 2]);
            holder.backgroundLayout.setBackgroundTintList(colorStateList);
            // The item's id, not the adapter position, is what TopicClickListener receives in its
            // position field.
            holder.itemView.setOnClickListener(new TopicClickListener(this, id));
        } catch (final JSONException ignored) { }
    }

    @SuppressLint("InflateParams")
    @Override
    @NonNull
    public final HorizontalTopicsAdapter.TopicViewHolder onCreateViewHolder(
            @NonNull final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.adapter_topics_horizontal, parent, false);

        final int padding = (int) parent.getContext().getResources().getDimension(R.dimen.default_padding);
        // The cast holds because inflating with the parent gives the view the RecyclerView's
        // layout params, which extend MarginLayoutParams.
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Width is half the parent minus one and a half paddings, which leaves room for the gaps;
        // for example, a 1080 px parent with 32 px padding gives 540 - 48 = 492 px. The halving is
        // integer division done before the float subtraction.
        layoutParams.width = (int)((parent.getWidth() / 2) - (padding * 1.5F));
        view.setLayoutParams(layoutParams);

        return new TopicViewHolder(view);
    }

    @Override
    public void onViewRecycled(final @NonNull HorizontalTopicsAdapter.TopicViewHolder holder) {
        // Clears the title so a recycled card shows no stale text before its next bind.
        holder.titleView.setText("");
        holder.spacer.setVisibility(View.GONE);
    }
}
