/*
 * Section view with a header text and a vertical container that setContent fills with one item
 * view per description entry. Both the header and the container come from the inflated layout.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.description.list.DescriptionListItem;

public class DescriptionSegmentView extends LinearLayout {

    private TextView headerView;
    private LinearLayout listContainer;

    private ArrayList<DescriptionListItem> items;

    public DescriptionSegmentView(Context context) {
        super(context);
        initView(context);
    }

    public DescriptionSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_description_segment, this);

        headerView = (TextView)findViewById(R.id.header_text_view);
        listContainer = (LinearLayout)findViewById(R.id.description_list);
    }

    public final void setContent(ArrayList<DescriptionListItem> items, String header) {
        // Only the reference is kept; the list is not copied.
        this.items = items;

        headerView.setText(header);

        // Rows are appended to whatever the container already holds, and nothing is removed first.
        // A null list throws a NullPointerException at this loop.
        for (DescriptionListItem item : items) {
            DescriptionItemView itemView = new DescriptionItemView(getContext());
            itemView.setViewModel(item);
            listContainer.addView(itemView);
        }
    }
}
