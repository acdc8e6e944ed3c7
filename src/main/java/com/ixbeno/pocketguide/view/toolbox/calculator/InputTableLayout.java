/*
 * Builds a table of inputs for one calculator and keeps the calculator's Realm model in step with
 * what the user types or picks. setCalculator adds a header row when there are several columns,
 * then one TableRow per calculator item. A description item becomes a description row; a label
 * item becomes a static label, a label spinner that switches the row between input sets, or a
 * single drop-down, followed by one field or drop-down per column. Each input view carries a
 * CalculatorPosition tag (row, column, index) that listeners use to find its CalculatorInput.
 * Edits are written inside Realm transactions, after which updateInputStates enables or disables
 * fields based on how many are filled.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.utils.RealmString;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.FontUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.StringUtils;
import com.ixbeno.pocketguide.view.component.FontEditText;
import com.ixbeno.pocketguide.view.component.FontTextView;

import app.calculator.model.Calculator;
import app.calculator.model.CalculatorInput;
import app.calculator.model.CalculatorItem;
import core.data.app.model.calculator.CalculatorPosition;
import app.calculator.model.Description;
import app.calculator.model.Label;
import app.calculator.model.StringListHolder;

import io.realm.RealmList;

import java.util.List;

public class InputTableLayout extends TableLayout {
    private static final String LOG_TAG = InputTableLayout.class.getCanonicalName();

    /**
     * Set by setCalculator and read by every builder and listener, so setCalculator must run
     * before anything else here.
     */
    private Calculator calculator;
    /**
     * Optional; pressing Done on the keyboard clicks it when set.
     */
    private Button calculateButton;


    public InputTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Copies the model input at the tagged position into the field. The keyboard allows decimals
     * only when the input has decimal places. The selected value is rounded by
     * DeviceUtils.roundTo, and it is cast to int when there are zero places so 3.0 shows as 3. The
     * model's enabled state and Done handling are also applied.
     */
    private void bindEditText(EditText editText, CalculatorPosition calculatorPosition){
        CalculatorInput calculatorInput = calculator.findInput(calculatorPosition.row, calculatorPosition.column, calculatorPosition.index);

        int inputType = (calculatorInput.getNumberOfDecimalPlaces() == 0) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER |
                InputType.TYPE_NUMBER_FLAG_DECIMAL;


        editText.setInputType(inputType);
        // Stays empty when the input has no selected value, which clears text left from a
        // previously shown index.
        String text = "";

        if (calculatorInput != null && calculatorInput.isHasSelectedValue()) {
            double selectedValue = calculatorInput.getSelectedValue();
            selectedValue = DeviceUtils.roundTo(selectedValue, calculatorInput.getNumberOfDecimalPlaces());
            if (calculatorInput.getNumberOfDecimalPlaces() == 0) {
                text = String.valueOf((int)selectedValue);
            } else {
                text = String.valueOf(selectedValue);
            }
        }

        // setText fires the TextWatcher from createInputEditText, so binding also writes the shown
        // value back to the model and reruns updateInputStates; the tag must already be set.
        editText.setText(text);

        if (calculatorInput != null) {
            setEnabledState(editText, !calculatorInput.isDisabled());
        }

        editText.setOnEditorActionListener(editorActionListener);

        // Only the field in the last label row and last column gets the Done action at bind time.
        if (calculatorPosition.row == calculator.getLabels().size() -1 && calculatorPosition.column == calculator.getColumnCount() - 1 ) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

    }

    /**
     * Applies the model's enabled state and, if a value was selected, moves the spinner to that
     * value's position in the input's value list.
     */
    private void bindSpinner(Spinner spinner, CalculatorPosition calculatorPosition) {
        CalculatorInput calculatorInput = calculator.findInput(calculatorPosition.row, calculatorPosition.column, calculatorPosition.index);
        if (calculatorInput != null) {
            setEnabledState(spinner, !calculatorInput.isDisabled());

            if (calculatorInput.isHasSelectedValue()) {

                // With values [v0, v1, v2] and v2 selected, indexOf gives 2; an adapter without an
                // empty first item lists only v1 and v2, so the selection becomes 1.
                int selectedIndex = calculatorInput.getValues().indexOf(calculatorInput.getSelectedHardcodedValue());
                if (selectedIndex != -1) {
                    // The drop-down skips the first value unless the adapter shows an empty first item
                    boolean hasEmptyFirstItem = ((SelectableListAdapter)spinner.getAdapter()).hasEmptyFirstItem();
                    spinner.setSelection(hasEmptyFirstItem ? selectedIndex : selectedIndex - 1);
                }

            }
        }
    }

    /**
     * Counts filled inputs, leaving out those that are both selected and disabled. Once the count
     * reaches the fill-only count, every unselected input is disabled; otherwise each input not
     * flagged disabled is enabled again. With a fill-only count of 2, entering a second value
     * locks the remaining empty fields, and clearing one unlocks them.
     */
    private void updateInputStates() {
        if ((calculator.countSelectedInputs() - calculator.countDisabledSelectedInputs()) >= calculator.getFillOnlyCount()) {
            disableInputs();
        } else {
            enableInputs();
        }
    }

    /**
     * Each child takes the full cell width and the fixed calculator input height, and is filled
     * vertically within its row.
     */
    private TableRow.LayoutParams getLayoutParamsForChild() {
        TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.calculator_input_height));
        params.gravity = Gravity.FILL_VERTICAL;
        return  params;
    }

    /**
     * Shared by all edit fields. Done clicks the calculate button when one is set and consumes the
     * action even without a button; other actions fall through to default handling.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (calculateButton != null) {
                    calculateButton.performClick();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Takes the first item-list string of each value and skips value 0. Without an empty first
     * item, drop-down position p therefore stands for value p+1.
     */
    private RealmList<RealmString> getDropDownItems(CalculatorInput calculatorInput) {
        RealmList<RealmString> hardCodedListItems = new RealmList<>();
        for (int i = 1; i < calculatorInput.getValues().size(); i++) {
            hardCodedListItems.add(calculatorInput.getValues().get(i).getItemList().get(0));
        }
        return hardCodedListItems;
    }

    /**
     * NORMAL uses small_small text at the standard height, and SMALL also lowers the row to the
     * small input height. Any other style keeps the view's default text size.
     */
    private TextView createDescriptionView(Description description) {
        FontTextView descriptionTextView = new FontTextView(this.getContext(), FontUtils.FontWeight.REGULAR);
        TableRow.LayoutParams layoutParams = getLayoutParamsForChild();
        layoutParams.column = 0;
        // Covers the label column plus every input column; three input columns give a span of 4.
        layoutParams.span = calculator.getColumnCount() + 1;
        if (description.getStyle() == Description.DescriptionStyle.NORMAL) {
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_small));
        } else if (description.getStyle() == Description.DescriptionStyle.SMALL) {
            layoutParams.height = PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.calculator_input_height_small);
            descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tiny));
        }

        descriptionTextView.setText(description.getText());
        descriptionTextView.setGravity(Gravity.CENTER_VERTICAL);
        descriptionTextView.setLayoutParams(layoutParams);
        return descriptionTextView;
    }

    /**
     * Drop-down for an input with fixed values; its tag starts at index 0. Choosing a value stores
     * it in the model and records it as last edited, while choosing the empty first item only
     * clears the disabled flag.
     */
    private Spinner createSpinner(CalculatorInput calculatorInput, final int row, final int column) {
        final Spinner spinner = new Spinner(getContext());
        spinner.setLayoutParams(createLayoutParams(toRowIndex(row), 0));
        spinner.setBackgroundResource(R.drawable.calculator_input_background);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.info(LOG_TAG, "on dropdownItem select");
                // Read from the tag at selection time rather than captured, because the label
                // spinner can change the index stored there.
                CalculatorPosition calculatorPosition = (CalculatorPosition)spinner.getTag();
                CalculatorInput calculatorInput = calculator.findInput(calculatorPosition.row, calculatorPosition.column, calculatorPosition.index);
                calculator.getRealm().beginTransaction();
                boolean hasEmptyFirstItem = ((SelectableListAdapter)spinner.getAdapter()).hasEmptyFirstItem();
                // With an empty first item, position 0 is that item and position p is value p.
                // Without it, position p is value p+1, so position 0 picks value 1.
                int selectedDropDownItem = hasEmptyFirstItem ? position : position + 1;
                if (selectedDropDownItem >= 1) {
                    calculatorInput.setSelectedHardcodedValue(calculatorInput.getValues().get(selectedDropDownItem));
                    calculator.recordLastEdited(calculatorInput.getIndex());
                } else {
                    // The empty item leaves the previously selected value in place; only the
                    // disabled flag changes.
                    calculatorInput.setDisabled(false);
                }
                calculator.getRealm().commitTransaction();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Logger.info(LOG_TAG, "Nothing selected on the spinner");
            }
        });
        SelectableListAdapter<RealmString> adapter = new SelectableListAdapter<>(getContext(), R.layout.calculator_spinner_label, getDropDownItems(calculatorInput));
        adapter.setDropDownViewResource(R.layout.calculator_dropdown_label_item);
        spinner.setAdapter(adapter);
        // Set before bindSpinner and before any selection callback, both of which read it.
        spinner.setTag(new CalculatorPosition(row, column, 0));
        bindSpinner(spinner, (CalculatorPosition)spinner.getTag());
        return spinner;
    }

    /**
     * Label row with several texts. Choosing text i stores i as the label's display index and
     * rebinds every input in the row to index i, so one row can show several sets of inputs.
     */
    private Spinner createLabelSpinner(TableRow tableRow, final int row) {
        Spinner spinner = new Spinner(getContext());
        spinner.setLayoutParams(createLayoutParams(toRowIndex(row), 0));
        spinner.setBackgroundColor(getResources().getColor(R.color.calculator_label));
        spinner.setTag(row);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Logger.info(LOG_TAG, "ItemClick: " + adapterView.getAdapter().getItem(position));
                int row = (Integer)adapterView.getTag();
                Label label = calculator.getLabels().get(row);
                label.setDisplayIndex(position);

                // Starts at 1 because child 0 is this spinner.
                for (int i = 1; i < tableRow.getChildCount(); i++) {
                    View childView = tableRow.getChildAt(i);
                    CalculatorPosition calculatorPosition = (CalculatorPosition)childView.getTag();
                    // Mutates the shared tag object, so setTag below stores the same instance.
                    calculatorPosition.index = position;

                    // Edit fields are matched through their TextView superclass; drop-downs match
                    // Spinner.
                    if (childView instanceof TextView) {
                        bindEditText((EditText)childView, calculatorPosition);
                    } else if (childView instanceof Spinner) {
                        bindSpinner((Spinner)childView, calculatorPosition);
                    }

                    childView.setTag(calculatorPosition);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Logger.info(LOG_TAG, "Nothing selected on the spinner");
            }
        });

        ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.calculator_spinner_label, calculator.getLabels().get(row).getTexts());
        adapter.setDropDownViewResource(R.layout.calculator_dropdown_label_item);
        spinner.setAdapter(adapter);
        // Restores the stored display index; once the selection callback runs, it rebinds the
        // row's inputs to that index.
        spinner.setSelection(calculator.getLabels().get(row).getDisplayIndex());
        return spinner;
    }

    /**
     * Label row whose only content is a drop-down for the input at column 0, spanning every
     * column. The label's first text is set on the adapter as its selected item, and the spinner
     * is then bound again.
     */
    private Spinner createSingleItemSpinner(Label label, TableRow tableRow){
        Spinner spinnerView = createSpinner(calculator.findInput(label.getPosition(), 0, 0), label.getPosition(), 0);
        ((SelectableListAdapter<RealmString>)spinnerView.getAdapter()).setSelectedItem(new RealmString(label.getTexts().get(0)));
        bindSpinner(spinnerView, (CalculatorPosition)spinnerView.getTag());
        tableRow.addView(spinnerView);
        ((TableRow.LayoutParams)spinnerView.getLayoutParams()).span = calculator.getColumnCount() + 1;
        return spinnerView;
    }

    /**
     * Numeric field whose TextWatcher writes each change to the model in one transaction. Empty
     * text only clears the disabled flag. Any other text is parsed as a double, stored as the
     * selected value and recorded as last edited, and enabled states are then recomputed.
     */
    private FontEditText createInputEditText(final int row, final int column) {
        final FontEditText inputEditText = new FontEditText(getContext(), FontUtils.FontWeight.REGULAR);
        inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputEditText.setTextColor(getResources().getColor(R.color.calculator_text_color));
        int padding = getResources().getDimensionPixelSize(R.dimen.calculator_input_padding);
        inputEditText.setPadding(padding, padding, padding, padding);
        inputEditText.setBackgroundResource(R.drawable.calculator_input_background);
        inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small));
        inputEditText.setLayoutParams(createLayoutParams(toRowIndex(row), toColumnIndex(column)));

        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CalculatorPosition calculatorPosition = (CalculatorPosition)inputEditText.getTag();
                CalculatorInput calculatorInput = calculator.findInput(calculatorPosition.row, calculatorPosition.column, calculatorPosition.index);
                try {
                    calculator.getRealm().beginTransaction();
                    if (editable.toString().isEmpty()) {
                        calculatorInput.setDisabled(false);
                    } else {
                        // Text such as a lone "." throws NumberFormatException; the catch cancels
                        // the open transaction, so the model is unchanged and no state update
                        // runs.
                        calculatorInput.selectValue(Double.valueOf(editable.toString()));

                        calculator.recordLastEdited(calculatorInput.getIndex());
                    }
                    calculator.getRealm().commitTransaction();
                    // Runs after the commit so the counts include this edit.
                    updateInputStates();
                    // Same threshold as updateInputStates: once enough inputs are filled,
                    // this field's keyboard shows Done.
                    if ((calculator.countSelectedInputs() - calculator.countDisabledSelectedInputs()) >= calculator.getFillOnlyCount()) {
                        inputEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    }
                } catch (NumberFormatException e) {
                    Logger.errorWithThrowable(LOG_TAG, "", e);
                    calculator.getRealm().cancelTransaction();
                }
            }
        });

        return inputEditText;
    }



    /**
     * Static label for a row with one text; StringUtils styles any trailing parenthesised part.
     */
    private TextView createLabelView(String text, int row) {
        FontTextView label = new FontTextView(getContext(), FontUtils.FontWeight.REGULAR);
        label.setText(StringUtils.styleTrailingParens(text));
        int padding = getResources().getDimensionPixelSize(R.dimen.calculator_input_padding);
        label.setPadding(padding,padding, padding, padding);
        label.setMinWidth(PocketGuideApp.getInstance().getResources().getDimensionPixelSize(R.dimen.calculator_min_label_width));
        label.setLayoutParams(createLayoutParams(toRowIndex(row), 0));
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_small));
        label.setTextColor(getResources().getColor(R.color.calculator_text_color));
        label.setBackgroundColor(getResources().getColor(R.color.calculator_label));
        return label;
    }

    /**
     * Header cell for a column, in the medium font weight and centred.
     */
    private TextView createHeaderView(int column) {
        FontTextView label = new FontTextView(getContext(), FontUtils.FontWeight.MEDIUM);
        label.setLayoutParams(createLayoutParams(0, toColumnIndex(column)));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_small));
        label.setTextColor(getResources().getColor(R.color.dark_dark_gray));
        return label;
    }

    /**
     * Disables every input with no selected value; inputs that already hold values stay editable.
     */
    private void disableInputs() {
        List<CalculatorInput> unSelectedInputs = calculator.queryInputsBySelection(false);
        for (CalculatorInput input : unSelectedInputs) {
            setChildEnabled(input.getRow(), input.getColumn(),input.getDropDownIndex(), false);

        }
    }

    /**
     * Re-enables only inputs not flagged disabled in the model; flagged ones keep their current
     * state.
     */
    private void enableInputs() {
        List<CalculatorInput> inputs = calculator.queryInputs();
        for (CalculatorInput input : inputs) {
            if (!input.isDisabled()) {
                setChildEnabled(input.getRow(), input.getColumn(), input.getDropDownIndex(), true);
            }
        }
    }

    /**
     * Maps model coordinates to the view tree: table child toRowIndex(row), then row child
     * column+1. With several columns, model row 0, column 1 is table child 1 and row child 2. The
     * view changes only when its tag index equals dropDownIndex, meaning the row currently shows
     * that input set.
     */
    private void setChildEnabled(int row, int column, int dropDownIndex, boolean isEnabled) {
        TableRow tableRow = (TableRow)getChildAt(toRowIndex(row));
        if (tableRow == null) {
            Logger.warn(LOG_TAG, "tableRow is null");
            return;
        }
        View childColumn = tableRow.getChildAt(toColumnIndex(column));
        if (childColumn == null) {
            Logger.error(LOG_TAG, "child column is null");
            return;
        }
        if (dropDownIndex == ((CalculatorPosition)childColumn.getTag()).index) {
            setEnabledState(childColumn, isEnabled);

        }


    }

    private void setEnabledState(View childColumn, boolean isEnabled) {
        childColumn.setEnabled(isEnabled);
    }

    /**
     * Table child 0 is the header row only when there is more than one column, matching
     * addHeaderRow.
     */
    private int toRowIndex(int row) {
        if (calculator.getColumnCount() > 1) {
            return row + 1;
        } else {
            return  row;
        }
    }

    /**
     * Row child 0 holds the label, so input column c is child c+1.
     */
    private int toColumnIndex(int column) {
        return column + 1;
    }

    // Only the margins are applied; row and column are not used
    private MarginLayoutParams createLayoutParams(int row, int column) {
        TableRow.LayoutParams layoutParams = getLayoutParamsForChild();
        int margin = getResources().getDimensionPixelSize(R.dimen.calculator_input_margin);
        int horizontalMargin = margin / 2;
        layoutParams.setMargins(horizontalMargin, margin, horizontalMargin, margin);
        return layoutParams;
    }

    private void addDescriptionRow(Description description) {
        TableRow tableRow = new TableRow(getContext());
        tableRow.addView(createDescriptionView(description));
        this.addView(tableRow);
    }

    /**
     * Column inputs are added only when the label has no input of its own. A column with no model
     * input is skipped, so a row can hold fewer views than there are columns.
     */
    private void addLabelRow(Label label) {
        TableRow tableRow = new TableRow(getContext());
        View labelView;
        if (label.hasMultipleTexts()) {
            labelView = createLabelSpinner(tableRow, label.getPosition());
            tableRow.addView(labelView);
        } else if(label.isHasInput()){
            createSingleItemSpinner(label, tableRow);
        } else {
            labelView = createLabelView(label.getTexts().get(0), toRowIndex(label.getPosition()));
            tableRow.addView(labelView);
        }

        if (!label.isHasInput()) {
            for (int column = 0; column < calculator.getColumnCount(); column++) {
                CalculatorInput calculatorInput = calculator.findInput(label.getPosition(), column, 0);

                if (calculatorInput == null) {
                    continue;
                }
                View view;
                if (calculatorInput.hasValues()) {
                    view = createSpinner(calculatorInput, label.getPosition(), column);
                } else {
                    view = createInputEditText(label.getPosition(), column);
                    // The tag is set before bindEditText because binding sets text, which fires
                    // the TextWatcher that reads the tag.
                    view.setTag(new CalculatorPosition(label.getPosition(), column, 0));
                    bindEditText((EditText)view, (CalculatorPosition)view.getTag());
                }

                tableRow.addView(view);

            }
        }
        this.addView(tableRow);
    }

    /**
     * Skipped for single-column calculators, which is why toRowIndex adds no offset in that case.
     * Header i is placed in table column i, above input column i-1.
     */
    private void addHeaderRow(StringListHolder headerValues) {
        if (calculator.getColumnCount() > 1) {
            TableRow headerRow = new TableRow(getContext());
            int i = 1;
            for (String headerValue : headerValues.getValues()) {
                TextView textView = createHeaderView(i);
                textView.setText(headerValue);
                TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
                layoutParams.column = i;
                headerRow.addView(textView, layoutParams);
                i++;
            }
            this.addView(headerRow);
        }
    }

    public void setCalculateButton(Button calculateButton) {
        this.calculateButton = calculateButton;
    }

    /**
     * Appends rows to any existing children, so a second call without removeAllViews adds a second
     * table; refreshInputs clears first. Items of other types add no row.
     */
    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
        addHeaderRow(calculator.getVerticalLabels());
        for (CalculatorItem calculatorItem : calculator.getCalculatorRows()) {
            switch (calculatorItem.getType()) {
                case LABEL:
                    addLabelRow((Label)calculatorItem);
                    break;
                case DESCRIPTION:
                    addDescriptionRow((Description)calculatorItem);
                    break;
            }
        }
        updateInputStates();
        // Column 0 is the label column, so stretching starts at 1; with three input columns, table
        // columns 1 to 3 stretch and shrink.
        for (int i = 1; i < calculator.getColumnCount() + 1; i++) {
            setColumnStretchable(i, true);
            setColumnShrinkable(i, true);
        }
    }

    /**
     * Discards every row and rebuilds from the current calculator, so all values and states are
     * re-read from the model.
     */
    public void refreshInputs() {
        this.removeAllViews();
        setCalculator(calculator);
    }
}
