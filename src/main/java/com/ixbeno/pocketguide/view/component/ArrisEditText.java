/*
 * Edit text that adds two custom drawable states, state_error and state_filled, so a state-list
 * drawable can react to them. Text edits set the filled flag and setErrorState sets the error
 * flag. Each setter calls refreshDrawableState, which leads back into onCreateDrawableState to
 * rebuild the state array from the current flags.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixbeno.pocketguide.R;

public class ArrisEditText extends AppCompatEditText {
    private final static int ERROR_STATE_SET[] = {R.attr.state_error};
    private final static int FILLED_STATE_SET[] = {R.attr.state_filled};
    private boolean state_error = false;
    // No initializer: it would run after the super constructor and undo setFilled for inflated text.
    private boolean state_filled;

    public ArrisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;

        // Error wins. When both flags are set, only the error state is merged, so at most one
        // extra state is ever added.
        if (state_error) {
            // One extra slot is reserved because mergeDrawableStates writes into the free tail of
            // the returned array.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, ERROR_STATE_SET);
        } else if (state_filled) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, FILLED_STATE_SET);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        this.setFilled(text.length() != 0);
    }

    public void setErrorState(boolean state_error) {
        this.state_error = state_error;
        refreshDrawableState();
    }

    public void setFilled(boolean filled) {
        this.state_filled = filled;
        refreshDrawableState();
    }
}
