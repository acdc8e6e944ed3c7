/*
 * Starts the app with AppHost.start and drives each calculator as a user would. A test opens Tool
 * Box > Calculators through the menu fragment, clicks a list row, fills the EditTexts and Spinners
 * found in the calculator's table layout, then presses Calculate and reads the result views or the
 * error dialog. The helpers find views by walking the view tree, so fields are addressed by
 * position rather than by id. Each interaction is followed by AppHost.idle, so posted work and
 * fragment changes finish before the next step.
 */
package com.ixbeno.pocketguide.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.utils.StringUtils;
import com.ixbeno.pocketguide.view.component.CustomTypefaceSpan;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorFragment_;
import com.ixbeno.pocketguide.view.toolbox.calculator.CalculatorListItemView;
import com.ixbeno.pocketguide.view.toolbox.calculator.ResultItemView;

import app.calculator.model.CalculatorRepository;
import app.calculator.model.SharedCalculatorRepository;
import app.favourites.FavouriteItem;
import host.AppHost;
import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the eight calculators on the started app: Tool Box > Calculators, tap a row, type into its
 * screen, press Calculate. The channel plans and cable data are the stand-in's, synced at the start.
 */
public class CalculatorTest extends AppTestBase {

    private MainActivity_ activity;

    @Before
    public void startApp() {
        // A fresh MainActivity_ for every test, so no calculator state carries over.
        activity = AppHost.start().get();
    }

    // ---- the screen as the user sees it ----

    private void openCalculatorList() {
        // Clicks the Calculators_id menu entry as a tap would, then idles so the list fragment is
        // in place.
        activity.getMenuFragment().onItemClicked(MenuItem.findById("Calculators_id"));
        AppHost.idle(300);
    }

    private void open(String title) {
        openCalculatorList();
        // findText locates the title inside the list, and rowOf climbs to the row so the click
        // reaches the row's handler.
        View row = findText(activity.findViewById(R.id.recyclerView), title);
        assertNotNull("list row " + title, row);
        rowOf(row).performClick();
        AppHost.idle(300);
        // The container must now hold the calculator fragment, showing the title that was clicked.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CalculatorFragment_);
        assertEquals(title, text(R.id.calculatorTitle));
    }

    private static View rowOf(View view) {
        // Climbs parents until the list row that holds the view.
        while (!(view instanceof CalculatorListItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }


    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The input fields of the calculator's table, row by row, left to right. */
    private List<EditText> fields() {
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(R.id.tableLayout), EditText.class, views);
        List<EditText> fields = new ArrayList<>();
        for (View view : views) {
            fields.add((EditText) view);
        }
        return fields;
    }

    private Spinner spinner(int index) {
        List<View> views = new ArrayList<>();
        collect(activity.findViewById(R.id.tableLayout), Spinner.class, views);
        // The index counts only Spinners, in the same tree order as fields.
        return (Spinner) views.get(index);
    }

    private void type(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // A null entry skips that field, so type(null, "75") fills only the second. The
                // field list is read again on each call.
                fields().get(i).setText(values[i]);
                // Idling after each entry lets listeners react. For example, the Ohm's law screen
                // disables the third field once two are filled.
                AppHost.idle(50);
            }
        }
    }

    private void pick(int spinner, int position) {
        spinner(spinner).setSelection(position);
        AppHost.idle(100);
    }

    private void press(int button) {
        activity.findViewById(button).performClick();
        AppHost.idle(200);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String field(int index) {
        return fields().get(index).getText().toString();
    }

    /** The value shown next to a label in the calculator's result groups. */
    private String result(String label) {
        View item = findText(activity.findViewById(R.id.resultGroupContainer), label);
        assertNotNull("result " + label, item);
        // Climbs to the ResultItemView holding the label and reads that item's output, so the
        // value belongs to the label's own row.
        while (!(item instanceof ResultItemView)) {
            item = (View) item.getParent();
        }
        return ((TextView) item.findViewById(R.id.calcOutput)).getText().toString();
    }

    private String dialogMessage() {
        // The latest dialog Robolectric saw. Dismissing it means a later call cannot pass on an
        // old dialog, because isShowing would then be false.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an error dialog", dialog);
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        return message;
    }

    private void assertNoDialog() {
        // Null means no AlertDialog was created during the test.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- one test per calculator ----

    @Test
    public void cableLossShowsChannelFrequenciesAndLossOfTheChosenCable() {
        open("Channel Frequency & Cable Loss");
        pick(0, 1);                      // Frequency Plan: Standard, IRC, HRC, QAM
        type("2", "250");                // channel, cable length (ft)
        pick(1, 2);                      // Cable Type: (Cable Type), RG-59, RG-6, ...
        press(R.id.btnCalculate);

        assertNoDialog();
        // IRC channel 2: visual carrier 55.2625 MHz; not a .25 carrier, so start = visual - 1.2625
        assertEquals("54.0", result("Channel Start (MHz)"));
        assertEquals("55.2625", result("Visual Carrier (MHz)"));
        assertEquals("58.8425", result("Chroma Carrier (MHz)"));   // + 3.58
        assertEquals("59.7625", result("Aural Carrier (MHz)"));    // + 4.5
        assertEquals("60.0", result("Channel Stop (MHz)"));        // start + 6
        // RG-6: 6.55 dB/100 ft at 1 GHz, 36 ohm/1000 ft, 85 %
        // loss = sqrt(55.2625 / 1000) * 250 * 6.55 / 100 = 3.8494
        assertEquals("3.85", result("Cable Loss (dB)"));
        assertEquals("9.0", result("Loop Resistance (Ω)"));        // 250 * 36 / 1000
        assertEquals("85.0", result("Velocity of Propagation (%)"));
    }

    @Test
    public void nonBandedgeInterpolatesTheDesignLevelByFrequencyOrByChannel() {
        open("Non-Bandedge Carrier Level");
        // upper carrier 550 MHz at 40 dBmV, lower carrier 50 MHz at 30 dBmV, carrier at 300 MHz
        type("550", "40", "50", "30", "300");
        press(R.id.btnCalculate);
        assertNoDialog();
        // 30 + (40 - 30) / (550 - 50) * (300 - 50) = 35
        assertEquals("35.0", field(5));

        // Switching to Channel makes the fifth field take a channel number that the plan converts
        // to a frequency.
        pick(0, 1);                      // Frequency -> Channel
        // Nulls leave the first four values as typed, and only the channel is entered.
        type(null, null, null, null, "7");
        press(R.id.btnCalculate);
        assertNoDialog();
        // channel 7 of the Standard plan: 175.25 MHz; 30 + 10 / 500 * (175.25 - 50) = 32.505
        assertEquals("7", field(4));
        assertEquals("32.505", field(5));
    }

    @Test
    public void cnrOfACascade() {
        open("CNR");
        type("15", "8", "32");           // amplifier input, noise figure, cascade length
        // No Calculate press: the Done action on the last field starts the calculation.
        fields().get(2).onEditorAction(EditorInfo.IME_ACTION_DONE);   // the keyboard's Done calculates
        AppHost.idle(200);
        // 59 - 8 + 15 - 10 * log10(32) = 50.9485
        assertEquals("Cascade CNR (dB)", text(R.id.calcOutputLabel));
        assertEquals("50.95", text(R.id.calcOutput));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultContainer).getVisibility());
    }

    @Test
    public void ctbOfACascadeRunAboveSpec() {
        open("CTB");
        type("46", "70", "8", "48");     // specified output, specified CTB, cascade, actual output
        press(R.id.btnCalculate);
        // 70 - 2 * (48 - 46) - 20 * log10(8) = 47.9382
        assertEquals("Cascade CTB (dB)", text(R.id.calcOutputLabel));
        // The 47.9382 result is shown as 47.94.
        assertEquals("47.94", text(R.id.calcOutput));
    }

    @Test
    public void csoOfACascadeRunAboveSpec() {
        open("CSO");
        type("46", "65", "8", "48");     // specified output, specified CSO, cascade, actual output
        press(R.id.btnCalculate);
        // 65 - (48 - 46) - 10 * log10(8) = 53.9691
        assertEquals("Cascade CSO (dB)", text(R.id.calcOutputLabel));
        assertEquals("53.97", text(R.id.calcOutput));
    }

    @Test
    public void ohmsLawFillsTheEmptyFieldAndShowsThePower() {
        open("Ohm's & Joule's Law");
        type("12", null, "4");           // voltage, -, resistance
        // The empty field is the one that gets the computed current.
        assertFalse("the third field locks once two are filled", fields().get(1).isEnabled());
        press(R.id.btnCalculate);
        assertEquals("3.0", field(1));   // I = V / R = 12 / 4
        assertEquals("Power Delivered to Load (W)", text(R.id.calcOutputLabel));
        assertEquals("36.0", text(R.id.calcOutput));  // P = V * I
    }

    @Test
    public void dbmFromMilliwattsAndDbmvIn75Ohms() {
        open("dBm / mW");
        type("2");                       // Power (mW)
        press(R.id.btnCalculate);
        assertEquals("3.01", field(1));  // 10 * log10(2) = 3.0103 dBm
        assertEquals("51.76", field(2)); // dBm + 48.75 = 51.7603 dBmV
    }

    @Test
    public void dbmvFromDbuv() {
        open("dBmV / dBµV");
        type(null, "75");                // Level (dBµV)
        press(R.id.btnCalculate);
        assertEquals("15.0", field(0));  // 75 - 60
        assertEquals("75.0", field(1));
    }

    // ---- error dialogs ----

    @Test
    public void tooFewInputsAskForMore() {
        open("CNR");
        type("15", "8");
        press(R.id.btnCalculate);
        // Two of the three CNR inputs are not enough.
        assertEquals("Please fill in enough fields to calculate a result.", dialogMessage());
        assertEquals(View.GONE, activity.findViewById(R.id.resultContainer).getVisibility());
    }

    @Test
    public void aChannelOutsideThePlanNamesThePlansRange() {
        open("Channel Frequency & Cable Loss");
        type("200", "100");              // Standard plan, channel 200
        pick(1, 1);                      // RG-59
        press(R.id.btnCalculate);
        // The message names the plan's channel range, here 2 to 158 for Standard.
        assertEquals("Unable to find channel: 200. Please provide channel number in range: 2 - 158", dialogMessage());
        // An error builds no result groups.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.resultGroupContainer)).getChildCount());
    }

    @Test
    public void aZeroDivisorIsRefusedByName() {
        open("CNR");
        type("15", "8", "0");            // log10 of a zero cascade
        press(R.id.btnCalculate);
        assertEquals("Cascade length cannot be 0.", dialogMessage());

        // Back leaves the screen before the next calculator is opened through the menu again.
        activity.onBackPressed();
        AppHost.idle(200);
        open("Ohm's & Joule's Law");
        type("12", null, "0");           // I = V / 0
        press(R.id.btnCalculate);
        assertEquals("Resistance cannot be 0.", dialogMessage());
        // The current field stays empty when the calculation is refused.
        assertEquals("", field(1));

        activity.onBackPressed();
        AppHost.idle(200);
        open("dBm / mW");
        type("0");                       // log10 of 0 mW
        press(R.id.btnCalculate);
        assertEquals("Power cannot be 0.", dialogMessage());
    }

    @Test
    public void equalBandedgeFrequenciesAreRefused() {
        open("Non-Bandedge Carrier Level");
        // Equal bandedges would make the slope (40 - 30) / (550 - 550) divide by zero.
        type("550", "40", "550", "30", "300");
        press(R.id.btnCalculate);
        assertEquals("The upper and lower bandedge frequencies cannot be the same.", dialogMessage());
        assertEquals("", field(5));
    }

    @Test
    public void aUnitGroupWithoutItsClosingParenthesisIsStyledToTheEnd() {
        // A unit group without a closing parenthesis gets one CustomTypefaceSpan from its "(" to
        // the end of the label.
        Spannable label = StringUtils.styleTrailingParens("Level (dBmV");
        CustomTypefaceSpan[] spans = label.getSpans(0, label.length(), CustomTypefaceSpan.class);
        assertEquals(1, spans.length);
        assertEquals("(dBmV", label.subSequence(label.getSpanStart(spans[0]), label.getSpanEnd(spans[0])).toString());
    }

    // ---- reset and favourite ----

    @Test
    public void aCalculatorBuiltAgainAfterItsScreenClosedTheRepositoryHasOneSetOfInputs() {
        open("Ohm's & Joule's Law");
        // The shared repository. After close, finding the calculator again must not add a second
        // set of inputs, so the count stays the same.
        CalculatorRepository repository = SharedCalculatorRepository.getInstance(activity);
        int inputs = repository.findCalculator("ohms-joules").queryInputs().size();
        // As CalculatorFragment.onStop does when no calculator list is behind the screen.
        repository.close();
        assertEquals(inputs, repository.findCalculator("ohms-joules").queryInputs().size());
    }

    @Test
    public void resetClearsTheFieldsAndTheResult() {
        open("CNR");
        type("15", "8", "32");
        press(R.id.btnCalculate);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultContainer).getVisibility());

        // Reset hides the result and empties every field. Pressing Calculate then shows the
        // too-few dialog, so no old values were kept behind the scenes.
        press(R.id.btnReset);
        assertEquals(View.GONE, activity.findViewById(R.id.resultContainer).getVisibility());
        assertEquals("", field(0));
        assertEquals("", field(1));
        assertEquals("", field(2));
        press(R.id.btnCalculate);
        assertEquals("Please fill in enough fields to calculate a result.", dialogMessage());
    }

    @Test
    public void aCalculatorTickedInTheListIsStoredAsFavourite() {
        openCalculatorList();
        View title = findText(activity.findViewById(R.id.recyclerView), "CSO");
        // The checkbox is taken from the CSO row, not from anywhere in the list.
        CheckBox box = rowOf(title).findViewById(R.id.favouriteCheckbox);
        assertFalse(box.isChecked());
        box.performClick();
        AppHost.idle(200);

        Realm realm = Realm.getInstance(PocketGuideApp.getMainConfig());
        // Ticking stores the favourite under description cso_calculator, with the display name CSO
        // and the TOOLBOX source.
        FavouriteItem favourite = realm.where(FavouriteItem.class).equalTo("description", "cso_calculator").findFirst();
        assertNotNull("stored favourite", favourite);
        assertTrue(favourite.isFavourite());
        assertEquals("CSO", favourite.getDisplayName());
        assertEquals(FavouriteItem.FavouriteSource.TOOLBOX, favourite.getSource());
        realm.close();

        // A second click unticks the box, and the stored favourite is turned off rather than left
        // on.
        box.performClick();
        AppHost.idle(200);
        assertFalse(favourite.isFavourite());
    }
}
