/*
 * TextView that reads a typeface, a line limit and an ellipsis string from XML and truncates text
 * itself. Text set from outside is saved in fullText by onTextChanged. On the next draw, onDraw
 * measures that text with StaticLayout at the current width, cuts it to the line limit and appends
 * the ellipsis. It then writes the shorter text back under a guard flag so that fullText is not
 * replaced. Changing the text or maxLines sets needsRelayout, and the built-in ellipsize is
 * switched off.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.utils.TypefaceCache;

public class FontableTextView extends TextView {
    private boolean updatingText;
    private boolean needsRelayout;
    private String ellipsis = "...";
    private boolean truncated;
    /**
     * Last text set from outside. Every re-truncation starts from it, so words cut earlier can
     * come back when more space is available.
     */
    private String fullText;
    // No initial values: TextView's constructor sets these through the overrides below, and an
    // initializer would run after it and reset them. Null means not set.
    private Integer maxLines;
    private Float lineSpacingMultiplier;
    private Float lineSpacingExtra;
    private final List<Object> truncationListeners = new ArrayList<>();

    /**
     * This Constructor is used while instantiating the class programmatically.
     *
     * @param context context
     */
    public FontableTextView(Context context) {
        super(context);
    }

    /**
     * This Constructor is called by the Android OS while instantiating the class through the XML.
     *
     * @param context context
     * @param attrs attribute set
     */
    public FontableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Skipped in the layout editor preview, so the styled attributes apply only at runtime.
        if (! isInEditMode()) {
            final TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.FontableTextView);

            for (int i = 0, n = t.getIndexCount(); i < n; ++i) {
                final int index = t.getIndex(i);

                if (index == R.styleable.FontableTextView_typeface) {
                    setTypeface(TypefaceCache.getTypeface(context, t.getString(index)));
                } else if (index == R.styleable.FontableTextView_maxLines) {
                    setMaxLines(t.getInt(index, -1));
                } else if (index == R.styleable.FontableTextView_ellipsis) {
                    ellipsis = t.getString(index);
                }
            }

            t.recycle();
        }
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
        maxLines = maxlines;
        needsRelayout = true;
    }

    @Override
    public int getMaxLines() {
        // Returns -1 when maxLines was never set, and onDraw treats -1 as no limit.
        return maxLines == null ? -1 : maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // During onDraw's own setText the flag is set, so the shortened text neither overwrites
        // fullText nor triggers another relayout.
        if (! updatingText) {
            fullText = text.toString();
            needsRelayout = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsRelayout) {
            // Calls the superclass directly because this class's setEllipsize ignores all calls.
            // This clears any built-in ellipsizing so the text is not cut a second time.
            super.setEllipsize(null);
            int availableLines = getMaxLines();
            String newText = fullText;
            boolean newTextTruncated = false;

            if (availableLines != -1) {
                Layout layout = createLayout(newText);
                int linesCount = layout.getLineCount();

                if (linesCount > availableLines) {
                    newText = fullText.substring(0, layout.getLineEnd(availableLines - 1)).trim();

                    // Drop trailing words until the text plus ellipsis fits
                    while (createLayout(newText + ellipsis).getLineCount() > availableLines) {
                        int last = newText.lastIndexOf(' ');
                        // A single word that still doesn't fit with the ellipsis is kept whole;
                        // the loop stops rather than cutting inside the word.
                        if (last == -1) {
                            break;
                        }
                        newText = newText.substring(0, last);
                    }

                    newText = newText + ellipsis;
                    newTextTruncated = true;
                }
            }

            // An equal text skips setText and the extra layout pass that setText would request.
            if (!newText.equals(getText())) {
                updatingText = true;
                try {
                    setText(newText);
                } finally {
                    updatingText = false;
                }
            }
            needsRelayout = false;

            if (newTextTruncated != truncated) {
                truncated = newTextTruncated;
                for (Object listener : truncationListeners) {
                }
            }
        }

        super.onDraw(canvas);
    }

    private Layout createLayout(String text) {
        // Wraps at the view width minus left and right padding, with the view's line spacing. When
        // spacing was never set, it uses 1.0 and 0.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier == null ? 1.0f : lineSpacingMultiplier,
                lineSpacingExtra == null ? 0.0f : lineSpacingExtra, false);
    }

    /**
     * Prevent customization of end text.
     *
     * @param where at
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // we don't support this
    }
}
