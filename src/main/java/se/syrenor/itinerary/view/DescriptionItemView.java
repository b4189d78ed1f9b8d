/*
 * Row view, created in code by the segment view, that shows one description item as an optional
 * label above its description text.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.description.list.DescriptionListItem;

public final class DescriptionItemView extends LinearLayout {

    private TextView labelView;
    private TextView descriptionView;

    private DescriptionListItem item;

    public DescriptionItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_description_item, this);

        labelView = (TextView)findViewById(R.id.label_text_view);
        descriptionView = (TextView)findViewById(R.id.description_text_view);
    }

    /**
     * Can be called again to rebind the row; both texts are replaced each time.
     */
    public final void setViewModel(DescriptionListItem item) {
        this.item = item;

        labelView.setText(this.item.getLabel());
        // A null label makes the label GONE so it takes no space. An empty string still leaves it
        // visible.
        labelView.setVisibility(this.item.getLabel() == null ? GONE : VISIBLE);

        descriptionView.setText(this.item.getDescription());
    }
}
