/*
 * Runs the feedback form as a user would and checks both the request recorded by the local
 * ContentServer and the screen afterwards. Success sends one authorised JSON body and returns to
 * the dashboard. A 500 answer keeps the filled form and shows an error toast, and invalid input
 * never reaches the network. The last test calls FeedbackBody.createBody directly under a German
 * default locale to check the fixed metadata fields and the device-derived ones. The helpers look
 * views up in the current activity, so openFeedback must run first.
 */
package com.ixbeno.pocketguide.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbeno.pocketguide.AppTestBase;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.view.MainActivity_;
import com.ixbeno.pocketguide.view.dashboard.DashboardFragment_;
import com.ixbeno.pocketguide.view.feedback.FeedbackFragment_;
import com.ixbeno.pocketguide.view.sidemenu.SectionMenuView;

import app.feedback.FeedbackBody;
import contentserver.ContentServer;
import host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

/** The feedback form, its rules and what it sends to the feedback server. */
public class FeedbackTest extends AppTestBase {

    /**
     * Key under which ContentServer counts feedback posts; failPath and requestCount use the same
     * key.
     */
    private static final String FEED = "examplecorp.feed";
    /**
     * Text the app puts before every message; the typed message follows the colon and space.
     */
    private static final String MESSAGE_PREFIX = "Cable Tech Guide Mobile V 1.4.0 : ";

    private MainActivity_ activity;

    @Test
    public void validFormReachesTheServerWithTheTypedValuesAndReturnsToTheDashboard() {
        openFeedback();
        fillValidForm();
        tap(R.id.feedbackApplyButton);
        // The dashboard fragment appearing marks the end of a successful send.
        AppHost.idleUntil(() -> activity.findFragmentByTag(DashboardFragment_.class.getSimpleName()) != null);

        assertEquals(1, ContentServer.receivedFeedback().size());
        ContentServer.Feedback sent = ContentServer.receivedFeedback().get(0);
        assertEquals(200, sent.status);
        // Expected HTTP Basic header: "Basic " followed by the Base64 of user, colon and password,
        // encoded as UTF-8.
        assertEquals("Basic " + Base64.getEncoder().encodeToString(
                "feedback_app_user:PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.UTF_8)), sent.authorization);
        JsonObject json = sent.json();
        assertEquals("Ada", json.get("FIRSTNAME").getAsString());
        assertEquals("Lovelace", json.get("LASTNAME").getAsString());
        assertEquals("ada@example.org", json.get("EMAIL").getAsString());
        assertEquals("SN-42 amplifier", json.get("SUBJECT").getAsString());
        assertEquals(MESSAGE_PREFIX + "The CNR calculator helps.", json.get("MESSAGE").getAsString());
        assertEquals(activity.getString(R.string.feedback_send_message), ShadowToast.getTextOfLatestToast());
        // After success the feedback fragment is removed, not just hidden.
        assertNull(activity.findFragmentByTag(FeedbackFragment_.class.getSimpleName()));
    }

    @Test
    public void serverFailureShowsTheErrorAndKeepsTheInput() {
        // Set before the form opens, so the only send gets a 500 answer.
        ContentServer.failPath(FEED, 500);
        openFeedback();
        fillValidForm();
        tap(R.id.feedbackApplyButton);
        // On failure no fragment change follows, so the wait is for the toast.
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // Exactly one request, so a failure is not retried.
        assertEquals(1, ContentServer.requestCount(FEED));
        assertEquals(activity.getString(R.string.feedback_send_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findFragmentByTag(FeedbackFragment_.class.getSimpleName()).isVisible());
        // The progress overlay is hidden again after the failed send.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarContainer).getVisibility());
        assertEquals("Ada", text(R.id.feedbackFirstNameInput));
        assertEquals("Lovelace", text(R.id.feedbackLastNameInput));
        assertEquals("ada@example.org", text(R.id.feedbackEmailInput));
        assertEquals("SN-42 amplifier", text(R.id.feedbackSubjectInput));
        assertEquals("The CNR calculator helps.", text(R.id.feedbackMessageInput));
        // The box stays ticked, so the user can resend without ticking it again.
        assertTrue(((CheckBox) activity.findViewById(R.id.feedbackConfirmationCheckbox)).isChecked());
    }

    /** Email pattern, empty message and unchecked box: each shows its own error, and nothing is sent. */
    @Test
    public void eachInvalidFieldShowsItsErrorAndNothingIsSent() {
        openFeedback();
        View emailError = activity.findViewById(R.id.feedbackEmailError);
        View messageError = activity.findViewById(R.id.feedbackMessageError);
        CheckBox box = activity.findViewById(R.id.feedbackConfirmationCheckbox);
        String boxError = activity.getString(R.string.feedback_confirmation_error);

        // An empty form shows all three errors at once.
        tap(R.id.feedbackApplyButton);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(View.VISIBLE, messageError.getVisibility());
        // The checkbox error is set on the CheckBox itself. getError returns a CharSequence, so
        // String.valueOf turns it into text for comparison.
        assertEquals(boxError, String.valueOf(box.getError()));

        fillValidForm();
        // With the other fields valid, only this address without a dot after the host shows its
        // error. The ticked box has its error cleared to null.
        type(R.id.feedbackEmailInput, "ada@example");
        tap(R.id.feedbackApplyButton);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(View.GONE, messageError.getVisibility());
        assertNull(box.getError());

        type(R.id.feedbackEmailInput, "ada@example.org");
        type(R.id.feedbackMessageInput, "");
        tap(R.id.feedbackApplyButton);
        assertEquals(View.GONE, emailError.getVisibility());
        assertEquals(View.VISIBLE, messageError.getVisibility());

        type(R.id.feedbackMessageInput, "The CNR calculator helps.");
        // fillValidForm ticked the box, so this click unticks it and brings back its error.
        box.performClick();
        tap(R.id.feedbackApplyButton);
        assertEquals(View.GONE, messageError.getVisibility());
        assertEquals(boxError, String.valueOf(box.getError()));

        // Extra idle so that a late send, if any, would show up in requestCount.
        AppHost.idle(500);
        assertEquals(0, ContentServer.requestCount(FEED));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarContainer).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bodyCarriesTheFormMetadataAndTheDeviceLocaleAndScreen() {
        // Saved and restored in finally so the German default does not leak into later tests.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Gson gson = new Gson();
            JsonObject json = gson.toJsonTree(FeedbackBody.createBody(host, "Ada", "Lovelace", "ada@example.org", "SN-42", "Hi")).getAsJsonObject();
            // A second body from the same input shows that the id is new on every call.
            JsonObject second = gson.toJsonTree(FeedbackBody.createBody(host, "Ada", "Lovelace", "ada@example.org", "SN-42", "Hi")).getAsJsonObject();

            String id = json.get("metadata:general:id").getAsString();
            // The id is "app" followed by a lowercase hex UUID in 8-4-4-4-12 form.
            assertTrue(id, id.matches("app[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
            assertNotEquals(id, second.get("metadata:general:id").getAsString());
            String date = json.get("metadata:general:creationDate").getAsString();
            // The date uses a space between the date and the time, with no zone.
            assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
            assertEquals(329790L, json.get("metadata:general:websiteId").getAsLong());
            assertEquals("APP", json.get("metadata:form:id").getAsString());
            assertEquals("Feedback Form_Mobile APP", json.get("metadata:form:name").getAsString());
            assertEquals(5L, json.get("FEEDBACK_TYPE").getAsLong());
            assertEquals("Agreed", json.get("CONFIRMATION_CHECKBOX").getAsString());
            // The form has no company field, so an empty string is sent.
            assertEquals("", json.get("COMPANYNAME").getAsString());
            assertEquals("SN-42", json.get("SUBJECT").getAsString());
            assertEquals(MESSAGE_PREFIX + "Hi", json.get("MESSAGE").getAsString());

            // These four values match what Locale.GERMANY gives for its country, its ISO3 country,
            // its language named in German and its language code.
            assertEquals("DE", json.get("metadata:location:country").getAsString());
            assertEquals("DEU", json.get("metadata:location:countryCode").getAsString());
            assertEquals("Deutsch", json.get("metadata:userAgentData:language").getAsString());
            assertEquals("de", json.get("metadata:userAgentData:languageLocale").getAsString());
            assertEquals("Android", json.get("metadata:userAgentData:osName").getAsString());
            DisplayMetrics metrics = new DisplayMetrics();
            host.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Height and width must differ, otherwise the order in "height X width" could not be
            // checked.
            assertNotEquals(metrics.heightPixels, metrics.widthPixels);
            assertEquals(metrics.heightPixels + " X " + metrics.widthPixels,
                    json.get("metadata:guserAgentData:screenResolution").getAsString());
        } finally {
            Locale.setDefault(saved);
        }
    }

    // ------------------------------------------------------------------------------------------

    /** Starts the app and taps the drawer's Feedback entry. */
    private void openFeedback() {
        activity = AppHost.start().get();
        // The drawer row is found by its visible title rather than by id.
        drawerEntry("Feedback").performClick();
        // The apply button existing shows that the feedback fragment has inflated.
        AppHost.idleUntil(() -> activity.findViewById(R.id.feedbackApplyButton) != null);
    }

    private View drawerEntry(String title) {
        View view = findText(activity.findViewById(R.id.menuFrame), title);
        // Climbs from the matched text to its SectionMenuView, the view whose click opens the
        // entry.
        while (!(view instanceof SectionMenuView)) {
            view = (View) view.getParent();
        }
        return view;
    }


    private void fillValidForm() {
        type(R.id.feedbackFirstNameInput, "Ada");
        type(R.id.feedbackLastNameInput, "Lovelace");
        type(R.id.feedbackEmailInput, "ada@example.org");
        type(R.id.feedbackSubjectInput, "SN-42 amplifier");
        type(R.id.feedbackMessageInput, "The CNR calculator helps.");
        CheckBox box = activity.findViewById(R.id.feedbackConfirmationCheckbox);
        // A click toggles the box, so it is clicked only when unticked; calling this twice still
        // leaves it ticked.
        if (!box.isChecked()) {
            box.performClick();
        }
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // A short idle lets validation and the click handlers run before the caller asserts.
        AppHost.idle(100);
    }
}
