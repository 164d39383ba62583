/*
 * Shows playback position as a progress bar with current and total time labels, all updated from
 * millisecond values through updateProgress.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import utils.TimeFormatter;

import ie.obvotra.insight.R;

public class ProgressIndicator extends LinearLayout {

    public TextView currentTimeText;
    public TextView endTimeText;
    public ProgressBar progressBar;

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_progress_indicator, this);

        progressBar = this.findViewById(R.id.progressBar);
        currentTimeText = this.findViewById(R.id.txtCurrentTime);
        endTimeText = this.findViewById(R.id.txtEndTime);
    }

    public final void updateProgress(int currentTime, int duration){
        // Integer division drops fractions of a second: 65500 ms becomes 65, and the bar also
        // works in whole seconds.
        int currentSeconds = currentTime / 1000;
        int durationSeconds = duration / 1000;
        String value = TimeFormatter.format(currentSeconds);
        currentTimeText.setText(value);

        // Durations above 7200 seconds, two hours, show "00:00" as the end time, but the bar still
        // uses the full duration as its maximum.
        if(durationSeconds <= 7200){
            value = TimeFormatter.format(durationSeconds);
            endTimeText.setText(value);
        }else{
            endTimeText.setText("00:00");
        }

        progressBar.setMax(durationSeconds);
        progressBar.setProgress(currentSeconds);
    }
}
