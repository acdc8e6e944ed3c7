/*
 * Image button that acts as a checkbox. Each click flips checked, copies it into the view's
 * selected state so a state_selected drawable can show it, and then tells the optional listener.
 * setChecked changes the state from code without notifying the listener.
 */
package com.ixbeno.pocketguide.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

public class OnlyImageCheckbox extends AppCompatImageButton {
    protected boolean checked;
    protected OnCheckChangeListener onCheckChange;

    public OnlyImageCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    private void setupClickListener() {
        // FIT_CENTER scales the image to fit inside the button while keeping its aspect ratio.
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnlyImageCheckbox.this.checked = !OnlyImageCheckbox.this.checked;
                OnlyImageCheckbox.this.setSelected(OnlyImageCheckbox.this.checked);
                if (OnlyImageCheckbox.this.onCheckChange != null) {
                    OnlyImageCheckbox.this.onCheckChange.onCheckChanged(OnlyImageCheckbox.this.checked);
                }
            }
        });
    }

    public OnCheckChangeListener getOnCheckChange() {
        return this.onCheckChange;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    /**
     * Passing null removes the listener; clicks still toggle the state.
     */
    public void setOnCheckChange(OnCheckChangeListener onCheckChange) {
        this.onCheckChange = onCheckChange;
    }

    public interface OnCheckChangeListener {
        void onCheckChanged(boolean checked);
    }
}
