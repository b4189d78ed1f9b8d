/*
 * Compound row inflated from a more-info layout. It exposes its icon and title views as public
 * fields so callers set the image and text directly. Every constructor runs the same inflation.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

public class MoreInfoView extends LinearLayout {

    public ImageView icon;
    public TextView title;

    public MoreInfoView(Context context) {
        super(context);
        // getContext() here returns the context just passed to super.
        initView(getContext());
    }

    public MoreInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(getContext());
    }

    public MoreInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(getContext());
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_more_info, this);

        // findViewById gives null for an id missing from the layout, leaving that field null.
        icon = (ImageView)findViewById(R.id.more_info_icon);
        title = (TextView)findViewById(R.id.more_info_title_view);
    }

}
