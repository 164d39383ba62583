/*
 * Inflates a title, a description and a non-scrolling list whose adapter belongs to this panel.
 * setListener hands the listener to the adapter. setContents fills the texts, tints the panel and
 * gives the adapter the new items.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ContentListAdapter;
import app.listeners.ContentActionListener;

import ie.obvotra.insight.R;

import org.json.JSONArray;

import utils.TimeFormatter;

/**
 * A panel of content items under a title and a description: one topic of the toolbox, or the
 * content related to an article. A tap on an item opens it through the listener.
 */
public class ContentsPanel extends LinearLayout {

    public TextView titleText;
    public TextView descriptionText;
    public ListViewNoScroll contentList;
    public final ContentListAdapter adapter = new ContentListAdapter();

    /**
     * For panels created in code, with no layout attributes.
     */
    public ContentsPanel(Context context) {
        this(context, null);
    }

    public ContentsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.component_contents_panel, this);
        titleText = findViewById(R.id.txtTitle);
        descriptionText = findViewById(R.id.txtDescription);
        contentList = findViewById(R.id.lstContent);
        contentList.setAdapter(adapter);
    }

    public void setListener(ContentActionListener listener) {
        adapter.listener = listener;
    }

    /**
     * Shows the items under the title and the description ("null" is none); style 1 or 2 picks
     * the panel's tint. Every caller passes false for expanded: the panel lists all its items.
     */
    public void setContents(String title, String description, JSONArray contents, Boolean expanded, int style) {
        titleText.setText(title);
        descriptionText.setText(description);
        // Both a real null and the text "null" hide the description, and GONE means it takes no
        // space.
        descriptionText.setVisibility(description == null || description.equals("null") ? GONE : VISIBLE);
        setBackgroundColor(TimeFormatter.getBackgroundColor(style));
        // The adapter keeps this array itself, and notifyDataSetChanged makes the list redraw from
        // it at once.
        adapter.items = contents;
        adapter.notifyDataSetChanged();
    }
}
