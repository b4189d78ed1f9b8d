/*
 * Image button that shows a progress drawable while loading and no image otherwise. Both
 * constructors load that drawable once, and setLoading swaps it in or out.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import no.apollo.itinerary.release.R;

public class ApolloLoaderButton extends ImageButton {

    private Drawable loadingDrawable;
    private boolean loading;

    public ApolloLoaderButton(Context context) {
        super(context);
        loadResources();
    }

    public ApolloLoaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadResources();
    }

    private void loadResources() {
        loadingDrawable = getContext().getResources().getDrawable(R.drawable.apollo_progress);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // The button is disabled while loading, so taps are ignored until setLoading(false)
        // enables it again.
        setEnabled(!loading);
        setImageDrawable(loading ? loadingDrawable : null);
    }
}
