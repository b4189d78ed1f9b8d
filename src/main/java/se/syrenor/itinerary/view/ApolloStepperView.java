/*
 * Counter widget with a title, a number and minus and plus buttons, inflated from a stepper
 * layout. The click listeners are separate classes that change the package-private value field
 * directly and then call updateButtons to refresh the text and dim a button whose limit is
 * reached. setValue and setMaxValue use the same refresh. Only the listeners' checks keep value
 * between zero and maxValue; the setters accept any number.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

public class ApolloStepperView extends LinearLayout {

    private TextView titleView;
    private TextView valueView;
    private ImageButton minusButton;
    private ImageButton plusButton;

    /**
     * These are package-private so the minus and plus listeners can read and change them.
     */
    int value = 0;
    int maxValue = 10;

    public ApolloStepperView(Context context) {
        super(context);
        initView(context);
    }

    public ApolloStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApolloStepperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.stepper, this);

        titleView = (TextView)findViewById(R.id.stepper_title_view);
        valueView = (TextView)findViewById(R.id.stepper_value_view);
        // Shows the starting 0. The buttons keep their layout alpha until the first updateButtons
        // call.
        valueView.setText(value + "");

        minusButton = (ImageButton)findViewById(R.id.stepper_minus_button);
        if (minusButton != null) {
            minusButton.setOnClickListener(new MinusClickListener(this));
        }

        plusButton = (ImageButton)findViewById(R.id.stepper_plus_button);
        if (plusButton != null) {
            plusButton.setOnClickListener(new PlusClickListener(this));
        }
    }

    public int getStepperValue() {
        return value;
    }

    public void setStepperTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setMaxValue(int value) {
        this.maxValue = value;
        updateButtons();
    }

    public void setValue(int value) {
        this.value = value;
        updateButtons();
    }

    final void updateButtons() {
        if (valueView != null) {
            // Alpha 0.5 marks a button whose step would leave the range. For example, value 10
            // with maxValue 10 dims plus and leaves minus opaque.
            minusButton.setAlpha(value > 0 ? 1 : 0.5f);
            plusButton.setAlpha(value < maxValue ? 1 : 0.5f);
            valueView.setText(value + "");
        }
    }
}
