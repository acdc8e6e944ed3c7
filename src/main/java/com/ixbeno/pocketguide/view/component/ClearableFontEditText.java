/*
 * Edit text with a clear icon in the right compound drawable slot that empties the field when
 * tapped. The icon shows only while the view has focus and holds text, and both focus changes and
 * text edits route through setClearIconVisible. The view is its own touch listener. A touch within
 * the icon's width at the right edge, inside the right padding, is consumed and clears the text on
 * finger-up. That in turn fires onTextChanged, which hides the icon.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixbeno.pocketguide.R;

public class ClearableFontEditText extends EditText implements
        View.OnTouchListener, View.OnFocusChangeListener, TextWatcher {

    private Drawable clearDrawable;

    public ClearableFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the right slot. An icon set there in XML becomes the clear icon; otherwise
        // the remove_icon resource is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.remove_icon);
        }
        // Bounds are needed because setCompoundDrawables draws each drawable with the bounds it
        // already has.
        setClearDrawable(clearDrawable);
        setClearIconVisible(false);
        setOnTouchListener(this);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Shows or hides the right-hand clear drawable.
     *
     * @param show whether the clear drawable is shown
     */
    private void setClearIconVisible(boolean show) {
        // Does nothing when the right slot already matches show: it is non-null exactly when the
        // icon is showing.
        if (show != (getCompoundDrawables()[2] != null)) {
            Drawable x = show ? clearDrawable : null;
            // The left, top and bottom drawables are passed back unchanged.
            setCompoundDrawables(getCompoundDrawables()[0],
                    getCompoundDrawables()[1], x, getCompoundDrawables()[3]);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(hasText(getText().toString()));
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(hasText(s.toString()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no icon showing, the touch goes on to normal edit text handling.
        if (getCompoundDrawables()[2] == null) {
            return false;
        }
        // For example, with width 300, right padding 16 and a 24-pixel icon, touches with x above
        // 260 hit the icon.
        if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            // Down and move events over the icon are consumed too, so the text field never sees
            // them; only up clears the text.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return false;
    }

    /**
     * set the right hand side drawable
     *
     * @param drawable
     */
    public void setClearDrawable(Drawable drawable) {
        this.clearDrawable = drawable;
        // Passing null throws NullPointerException here.
        clearDrawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
    }
}
