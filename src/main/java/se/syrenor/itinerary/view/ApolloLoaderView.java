/*
 * Compound view that inflates a loader layout into itself and plays a frame animation on its dots
 * image. The animation is started from a posted runnable, not directly inside the constructor.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import no.apollo.itinerary.release.R;

public class ApolloLoaderView extends LinearLayout {

    private ImageView dotsView;

    public ApolloLoaderView(Context context) {
        super(context);
        initView(context);
    }

    public ApolloLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.apollo_loader_view, this);

        dotsView = (ImageView)findViewById(R.id.animated_dots_view);
        dotsView.setBackgroundResource(R.drawable.loader_apollo_image);
        // The cast depends on the background resource set just above being a frame animation list.
        AnimationDrawable loaderAnimation = (AnimationDrawable)dotsView.getBackground();

        // Posting defers start() to the view's message queue, so it runs after construction and
        // inflation have finished.
        post(new DotsAnimationStarter(this, loaderAnimation));
    }
}
