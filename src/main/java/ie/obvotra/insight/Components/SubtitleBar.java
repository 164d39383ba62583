/*
 * Holds a subtitle text view and parses a block-based subtitle string into Subtitle objects stored
 * in the subtitles array.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.TimeFormatter;

import ie.obvotra.insight.R;

import models.Subtitle;

import timber.log.Timber;

public class SubtitleBar extends LinearLayout {

    public TextView subtitleText;
    public Subtitle[] subtitles;

    public SubtitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_subtitle_bar, this);

        subtitleText = this.findViewById(R.id.txtSubtitle);
    }

    public void setSubtitlesString(String subtitleString){
        Timber.tag("SubtitleBar").d("Subtitle string set...");
        // Blocks are separated by a blank line; the array gets one slot per block and replaces any
        // earlier array.
        String[] subParts = subtitleString.split("\n\n");
        subtitles = new Subtitle[subParts.length];
        String[] lines;
        int id;
        int fromTime;
        int toTime;
        String text;

        for(int i = 0; i < subParts.length; i++){
            lines = subParts[i].split("\n");
            // Only blocks of exactly three lines (an id, a "start --> end" timing line and one
            // text line) are parsed; any other block leaves a null slot at its index.
            if(lines.length == 3){
                // A non-numeric id line makes parseInt throw, which leaves the later slots
                // unfilled.
                id = Integer.parseInt(lines[0]);
                String[] times = lines[1].split(" --> ");
                fromTime = TimeFormatter.parseTime(times[0]);
                toTime = TimeFormatter.parseTime(times[1]);
                text = lines[2];
                subtitles[i] = new Subtitle(text, id, fromTime, toTime);
            }
            Timber.tag("SubtitleBar").d("sub parts loaded...");
        }
    }
}
