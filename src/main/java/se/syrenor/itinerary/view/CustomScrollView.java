/*
 * Vertical scroll view that stops intercepting a touch gesture once the gesture has moved more
 * sideways than up and down. This leaves horizontally scrolling children in control of that
 * gesture.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    private float lastX, lastY;
    private float totalDeltaX;
    private float totalDeltaY;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();

                final float dx = x - lastX;
                final float dy = y - lastY;

                // Sums the absolute steps since ACTION_DOWN. For example, moves of (5,1) and then
                // (4,2) give 9 against 3, so the gesture counts as horizontal.
                totalDeltaX += Math.abs(dx);
                totalDeltaY += Math.abs(dy);

                lastX = x;
                lastY = y;

                if (totalDeltaX > totalDeltaY) {
                    // Returning false leaves the event with the child instead of taking it over.
                    return false;
                }

                break;

            case MotionEvent.ACTION_DOWN:
                totalDeltaX = totalDeltaY = 0;
                lastX = ev.getX();
                lastY = ev.getY();

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
