/*
 * Section view for passengers that reuses the description segment layout, so its header and list
 * container come from the same ids as the description segment. The fields are public and nothing
 * here fills them: callers set the header text and add row views to listContainer themselves.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

public class PassengersSegmentView extends LinearLayout {

    public TextView headerView;
    public LinearLayout listContainer;

    public PassengersSegmentView(Context context) {
        super(context);
        initView(context);
    }

    public PassengersSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PassengersSegmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_description_segment, this);

        headerView = (TextView)findViewById(R.id.header_text_view);

        listContainer = (LinearLayout)findViewById(R.id.description_list);

    }
}
