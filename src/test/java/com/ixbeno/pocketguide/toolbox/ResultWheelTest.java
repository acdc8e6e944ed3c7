/*
 * Checks that ResultWheelView marks only its middle item as selected, reading selection from each
 * item's label color: calculator_result_label for the selected index and light_gray for all the
 * others. The wheel is measured and laid out at a fixed 400 by 300 after every change. It is then
 * scrolled by one row and finally given a single item.
 */
package com.ixbeno.pocketguide.toolbox;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.toolbox.calculator.ResultWheelView;
import com.ixbeno.pocketguide.view.toolbox.calculator.ResultWheelView_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.calculator.model.CalculatorOutput;

@RunWith(RobolectricTestRunner.class)
public class ResultWheelTest {

    @Test
    public void theItemInTheMiddleIsSelectedAsTheWheelScrolls() {
        ResultWheelView wheel = new ResultWheelView_(RuntimeEnvironment.getApplication(), null);
        wheel.setItems(Arrays.asList(new CalculatorOutput("Start (MHz)", 54.0),
                new CalculatorOutput("Visual (MHz)", 55.25), new CalculatorOutput("Stop (MHz)", 60.0)));
        layout(wheel);
        assertSelected(wheel, 0);

        View second = item(wheel, 1);
        // Scrolling by the gap between the tops of items 0 and 1 moves item 1 to where item 0 sat
        // at scroll 0.
        wheel.scrollTo(0, second.getTop() - item(wheel, 0).getTop());
        layout(wheel);
        assertSelected(wheel, 1);

        // The wheel is still scrolled to item 1's offset, yet with only one item the selection
        // must fall back to index 0.
        wheel.setItems(Arrays.asList(new CalculatorOutput("Loss (dB)", 3.85)));
        layout(wheel);
        assertSelected(wheel, 0);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 300);
    }

    private static View item(ResultWheelView wheel, int index) {
        // Items are read as the children of the wheel's first child.
        return ((ViewGroup) wheel.getChildAt(0)).getChildAt(index);
    }

    private static void assertSelected(ResultWheelView wheel, int selected) {
        int on = ContextCompat.getColor(wheel.getContext(), R.color.calculator_result_label);
        int off = ContextCompat.getColor(wheel.getContext(), R.color.light_gray);
        int count = ((ViewGroup) wheel.getChildAt(0)).getChildCount();
        for (int i = 0; i < count; i++) {
            TextView label = item(wheel, i).findViewById(R.id.calcOutputLabel);
            assertEquals("item " + i, i == selected ? on : off, label.getCurrentTextColor());
        }
    }
}
