/*
 * Frame layout that clips its children to a rectangle whose corners each have their own radius. A
 * single radius attribute in XML sets all four corners; otherwise each corner attribute is read,
 * with zero as the default. dispatchDraw builds one clip path from four corner circles and
 * rectangles that cover the rest. Because of that, only the children are clipped and this layout's
 * own background is not.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import no.apollo.itinerary.release.R;

public class RoundedLayout extends FrameLayout {

    /**
     * Radii are in pixels, as getDimension returns them. A zero radius leaves that corner square.
     */
    float topLeftRadius = 0;
    float topRightRadius = 0;
    float bottomLeftRadius = 0;
    float bottomRightRadius = 0;

    /*=============================================================================================
                                 C O N S T R U C T O R S
    =============================================================================================*/

    public RoundedLayout(Context context) {
        // Without attributes all radii stay zero, so the clip covers the whole view until the
        // fields are changed.
        super(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout, defStyleAttr, 0);
        final float radius = a.getDimension(R.styleable.RoundedLayout_radius, 0);
        // A nonzero uniform radius overrides the per-corner attributes. Only a zero or missing
        // radius falls through to them.
        if (radius != 0) {
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomLeftRadius = radius;
            bottomRightRadius = radius;
        } else {
            topLeftRadius = a.getDimension(R.styleable.RoundedLayout_topLeftRadius, 0);
            topRightRadius = a.getDimension(R.styleable.RoundedLayout_topRightRadius, 0);
            bottomLeftRadius = a.getDimension(R.styleable.RoundedLayout_bottomLeftRadius, 0);
            bottomRightRadius = a.getDimension(R.styleable.RoundedLayout_bottomRightRadius, 0);
        }
        a.recycle();
    }

	/*=============================================================================================
                          R O U N D E D   C O R N E R   M E T H O D S
    =============================================================================================*/

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        // Every shape is added clockwise, so under the default winding fill their overlaps merge
        // into one area.
        final Path clipPath = new Path();
        // Each circle is centred one radius in from both edges so its arc traces the corner. For
        // example, radius 8 puts the top-left circle at (8, 8).
        clipPath.addCircle(topLeftRadius, topLeftRadius, topLeftRadius, Path.Direction.CW);
        clipPath.addCircle(getWidth() - topRightRadius, topRightRadius, topRightRadius, Path.Direction.CW);
        clipPath.addCircle(bottomLeftRadius, getHeight() - bottomLeftRadius, bottomLeftRadius, Path.Direction.CW);
        clipPath.addCircle(getWidth() - bottomRightRadius, getHeight() - bottomRightRadius,
                bottomRightRadius, Path.Direction.CW);

        // Each inset is the larger radius on that side, which keeps the centre rectangle clear of
        // every corner circle. For example, top-left 8 and top-right 4 give a top inset of 8.
        final float leftInset = Math.max(topLeftRadius, bottomLeftRadius);
        final float topInset = Math.max(topLeftRadius, topRightRadius);
        final float bottomInset = Math.max(bottomLeftRadius, bottomRightRadius);
        final float rightInset = Math.max(topRightRadius, bottomRightRadius);

        // Center, top and bottom chunks
        clipPath.addRect(leftInset, topInset, getWidth() - rightInset, getHeight() - bottomInset, Path.Direction.CW);
        // This strip spans between the two top circles' centres, from y 0 down to the top inset,
        // and covers what the centre rectangle leaves above it. The next line does the same at the
        // bottom.
        clipPath.addRect(topLeftRadius, 0, getWidth() - topRightRadius, topInset, Path.Direction.CW);
        clipPath.addRect(bottomLeftRadius, getHeight() - bottomInset, getWidth() - bottomRightRadius, getHeight(), Path.Direction.CW);

        // Left and right chunks
        clipPath.addRect(0, topLeftRadius, leftInset, getHeight() - bottomLeftRadius, Path.Direction.CW);
        // The right strip, like the left one above, runs vertically between the corner circles'
        // centres, from the edge to the inset.
        clipPath.addRect(getWidth() - rightInset, topRightRadius, getWidth(), getHeight() - bottomRightRadius, Path.Direction.CW);

        // The clip sits between save and restore, so children draw inside the path and the canvas
        // state is put back afterwards.
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);

        canvas.restore();
    }
}
