/*
 * A row with a label and a checkbox image that toggles a checked state when tapped and redraws its
 * backgrounds to match. The constructor inflates the layout, looks up the three views, applies the
 * initial text and checked state from styled attributes, and then makes all three views clickable
 * with this object as their shared handler. Every state change goes through refreshState, so the
 * drawables always follow the flag.
 */
package app.listeners;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ie.obvotra.insight.R;

public final class GoalCheckbox extends LinearLayout implements View.OnClickListener {
    public Boolean checked = Boolean.FALSE;
    public ImageView checkbox;
    public LinearLayout container;
    public TextView label;
    public int goalId;

    public GoalCheckbox(Context context) {
        super(context);
        View.inflate(context, R.layout.component_goal_checkbox, this);
        container = findViewById(R.id.container);
        label = findViewById(R.id.textView);
        checkbox = findViewById(R.id.imageView);
        // Passing null as the attribute set means no layout XML attributes are read here; index 0
        // is taken as the label text and index 1 as the initial checked state, defaulting to
        // false.
        TypedArray arr = getContext().obtainStyledAttributes(null, R.styleable.GoalCheckbox);
        String text = arr.getString(0);
        // A missing or empty string leaves the label the inflated layout already shows.
        if (text != null && !text.equals("")) {
            setText(text);
        }
        setChecked(arr.getBoolean(1, false));
        // The array is recycled only after the last read from it, since reads after recycle are
        // not allowed.
        arr.recycle();
        // All three views share one handler, so a tap on the container, the label or the box
        // toggles the same state.
        setClickListener(container);
        setClickListener(label);
        setClickListener(checkbox);
    }

    private void setClickListener(View view) {
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(this);
    }

    /**
     * Chooses both the checkbox and container backgrounds from the current flag, so the two
     * drawables always change together.
     */
    public final void refreshState() {
        if (checked) {
            checkbox.setBackgroundResource(R.drawable.checkbox_checked);
            container.setBackgroundResource(R.drawable.component_goal_checkbox_checked_background);
        } else {
            checkbox.setBackgroundResource(R.drawable.checkbox_unchecked);
            container.setBackgroundResource(R.drawable.component_goal_checkbox_unchecked_background);
        }
    }

    @Override
    public final void onClick(View v) {
        checked = !checked;
        refreshState();
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
        refreshState();
    }

    public void setText(String text) {
        label.setText(text);
    }
}
