package se.syrenor.itinerary;

import no.apollo.itinerary.release.R;

/**
 * The attribute sets custom views read. Each array lists its attributes in the order of
 * res/values/attrs.xml, which is the index order the views use.
 */
public final class Styleables {

    /** typeface (string), maxLines (integer), ellipsis (string). */
    public static final int[] FontableTextView = R.styleable.FontableTextView;

    /** radius, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius (dimensions). */
    public static final int[] RoundedLayout = R.styleable.RoundedLayout;

    private Styleables() {
    }
}
