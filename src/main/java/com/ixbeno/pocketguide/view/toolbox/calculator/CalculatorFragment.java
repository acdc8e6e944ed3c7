/*
 * Shows one calculator chosen by id and runs it. loadContent looks the calculator up in the
 * repository, widens the divider margin for a few long titles and binds the title and input table.
 * startCalculation calls calculator.calculate() and shows the result in one of two places: a
 * single value in resultContainer, or one header per output set in resultGroupContainer. Each
 * formula exception is handled by logging, a crash report, a dialog, or a mix of these. The view
 * fields and repository must be assigned before loadContent or the click handlers run.
 */
package com.ixbeno.pocketguide.view.toolbox.calculator;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.tracking.TrackEvent;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.StringUtils;
import app.calculator.formula.ChannelNotFoundException;
import app.calculator.formula.InvalidFieldException;
import app.calculator.formula.InvalidInputException;
import app.calculator.formula.MissingInputException;
import app.calculator.model.Calculator;
import app.calculator.model.CalculatorOutput;
import app.calculator.model.CalculatorRepository;
import app.calculator.model.OutputSet;

import java.util.List;

public class CalculatorFragment extends BaseFragment {

    /**
     * Key passed to repository.findCalculator; it is read from the "calculatorId" argument.
     */
    String calculatorId;

    TextView calculatorTitle;

    InputTableLayout tableLayout;

    TextView calcOutputLabel;

    TextView calcOutput;

    Button btnCalculate;

    ViewGroup resultContainer;

    ViewGroup resultGroupContainer;

    View divider;

    CalculatorRepository repository;
    /**
     * Null until loadContent finds a match, and also null when the id is unknown, so every method
     * that uses it checks for null first.
     */
    Calculator calculator;

    // Calculators with long titles need a larger gap below the divider
    private void updateTitleMargin() {
        if (calculator == null) {
            return;
        }
        // Only the three listed titles change the margin; any other title keeps the margin from
        // the layout.
        String title = calculator.getDisplayTitle();
        if (title.equals(getString(R.string.cnr_title)) || title.equals(getString(R.string.cso_title)) ||
                title.equals(getString(R.string.ctb_title))) {
            ((ViewGroup.MarginLayoutParams) divider.getLayoutParams()).bottomMargin
                    = getResources().getDimensionPixelSize(R.dimen.calculator_large_title_bottom_margin);
        }
    }

    void setRepository(CalculatorRepository repository){
        this.repository = repository;
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the base pause runs, so it does not stay open over the next
        // screen.
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // No screen is logged while no calculator is loaded. Otherwise the logged name is the
        // "calculatorItem" base name with the calculator's raw title appended.
        if (calculator == null)
            return;
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String screenName = tracker.getScreenName("calculatorItem");
        tracker.logScreen(getActivity(), screenName + calculator.getTitle());
    }

    @Override
    public void onStop() {
        super.onStop();
        // While a fragment tagged with the list class's simple name is still in the activity's
        // fragment manager, the shared repository stays open for that list.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(CalculatorsListFragment_.class.getSimpleName()) == null){
            repository.close();
        }
    }

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.BACK_BUTTON);

        // May return null. Both updateTitleMargin and bindCalculator tolerate that.
        calculator = repository.findCalculator(calculatorId);
        updateTitleMargin();
        bindCalculator(calculator);
    }

    public void bindCalculator(Calculator calculator) {
        if (calculator != null) {
            calculatorTitle.setText(calculator.getDisplayTitle());
            // The calculator is set on the table before the calculate button is handed to it.
            tableLayout.setCalculator(calculator);
            tableLayout.setCalculateButton(btnCalculate);
        } else {
            Logger.error(tag, "Calculator object is null, impossible to bind views");
        }
    }

    /**
     * Results are shown only for a non-empty list. A null or empty list changes no result views,
     * but the inputs are still refreshed and the event is still logged.
     */
    void startCalculation() {
        if (calculator != null) {
            hideKeyboard();
            AlertDialog alertDialog;
            try {
                List<OutputSet> outputs = calculator.calculate();
                if (outputs != null && outputs.size() > 0) {
                    int size = outputs.size();
                    if (size == 0) {

                    } else if (size == 1 && outputs.get(0).hasSingleOutput()) {
                        CalculatorOutput calculatorOutput = outputs.get(0).getOutputs().get(0);
                        resultContainer.setVisibility(View.VISIBLE);
                        calcOutputLabel.setText(StringUtils.styleTrailingParens(calculatorOutput.getText()));
                        calcOutput.setText(String.valueOf(DeviceUtils.roundTo(calculatorOutput.getValue().doubleValue(), calculatorOutput.getDecimalPlaces())));
                    } else {
                        // Old headers are removed so repeated calculations do not stack. For
                        // example, two output sets produce two headers, each padded at the top by
                        // calculator_result_view_margin_top.
                        resultGroupContainer.removeAllViews();

                        for (OutputSet output : outputs) {
                            ResultWheelHeader header = ResultWheelHeaderLayout.create(getContext());
                            int topMargin = getResources().getDimensionPixelSize(R.dimen.calculator_result_view_margin_top);
                            header.setPadding(0, topMargin, 0, 0);
                            resultGroupContainer.addView(header);
                            header.bind(output);
                        }
                    }
                }
                // Refresh and analytics run only after calculate() returns without throwing. The
                // event label is the event's label followed by the calculator title.
                tableLayout.refreshInputs();
                AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                TrackEvent event = tracker.getTrackEvent("calculatePressed");
                tracker.logEvent(event.getCategory(), event.getAction(), event.getLabel() + calculator.getTitle(), null);
            } catch (MissingInputException e) {
                Logger.errorWithThrowable(tag, "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (InvalidInputException e) {
                Logger.errorWithThrowable(tag, "", e);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(R.string.not_enought_input_error_msg);
                builder.setPositiveButton(R.string.ok_button, null);
                alertDialog = builder.create();
                alertDialog.show();
            } catch (ChannelNotFoundException e) {
                // This is the only case that both reports the exception and shows its own message
                // to the user.
                Logger.errorWithThrowable(tag, "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(e.getMessage());
                builder.setPositiveButton(R.string.ok_button, null);
                alertDialog = builder.create();
                alertDialog.show();
            } catch (InvalidFieldException e) {
                // Field errors are neither logged nor reported, only shown. Type 1 inserts the
                // field name into the message, and any unknown type falls back to the exception's
                // message.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // 1: a field is zero, 2: upper and lower frequency are the same
                switch (e.getType()) {
                    case 1:
                        builder.setMessage(getString(R.string.field_can_not_be_0, e.getFieldName()));
                        break;
                    case 2:
                        builder.setMessage(R.string.upper_freq_cannot_be_same_as_lower_freq);
                        break;
                    default:
                        builder.setMessage(e.getMessage());
                        break;
                }
                builder.setPositiveButton(R.string.ok_button, null);

                alertDialog = builder.create();
                alertDialog.show();

            }

        } else {
            Logger.error(tag, "Calculator object is null, impossible to start calculation");
        }
    }

    /**
     * The result views are cleared even when no calculator is loaded. The input table is refreshed
     * after the selections are cleared.
     */
    void resetCalculator() {
        if (calculator != null) {
            calculator.clearSelections();
        }
        resultContainer.setVisibility(View.GONE);
        resultGroupContainer.removeAllViews();
        tableLayout.refreshInputs();

        hideKeyboard();
    }

}
