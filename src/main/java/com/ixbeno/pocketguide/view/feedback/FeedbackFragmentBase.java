/*
 * Collects a feedback form, checks the email, the message and a confirmation checkbox, and sends
 * the entered values through feedbackService while a progress overlay covers the form. The view
 * fields and feedbackService are not assigned here, so they must be set before loadContent or
 * sendFeedback runs. sendFeedback is the only entry point that sends: it validates, builds the
 * body from the current field texts and hands a callback to the sender. Both callback branches
 * hide the overlay, and only success moves the hosting activity to the dashboard menu entry.
 */
package com.ixbeno.pocketguide.view.feedback;

import android.text.method.LinkMovementMethod;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.utils.MenuItemCallback;
import com.ixbeno.pocketguide.view.component.ArrisEditText;

import app.container.MenuSection;
import app.feedback.FeedbackBody;
import app.feedback.FeedbackSender;

public class FeedbackFragmentBase extends BaseFragment {

    ArrisEditText firstNameInput, lastNameInput, emailInput, subjectInput, messageInput;
    TextView emailError, messageError;
    MaterialCheckBox confirmationCheckbox;
    TextView confirmationText;
    ViewGroup mainContainer, progressBarContainer;

    FeedbackSender feedbackService;

    FeedbackFragmentBase() {}

    @Override
    public void loadContent() {
        setToolbarMode(ToolbarMode.MENU);
        showTitleRes(R.string.feedback_title);
        // Without a movement method, links inside the confirmation text would render but not
        // respond to taps.
        confirmationText.setMovementMethod(LinkMovementMethod.getInstance());
        // A click listener makes the overlay clickable, so while it is visible it takes taps
        // instead of letting them reach the form underneath.
        progressBarContainer.setOnClickListener(view -> {});
    }

    private boolean validateEmail() {
        CharSequence email = emailInput.getText();
        // A null text is treated as an empty string, which fails the pattern and shows the email
        // error instead of throwing.
        if(email == null) {
            email = "";
        }

        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // Animates the layout change caused by the error text appearing or disappearing.
            TransitionManager.beginDelayedTransition(mainContainer);
            emailInput.setErrorState(true);
            emailError.setVisibility(View.VISIBLE);
            return false;
        }
        else{
            emailInput.setErrorState(false);
            emailError.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateMessage() {
        // Only a zero-length message fails, so a message of spaces alone passes.
        if(messageInput.getText().length() == 0) {
            TransitionManager.beginDelayedTransition(mainContainer);
            messageInput.setErrorState(true);
            messageError.setVisibility(View.VISIBLE);
            return false;
        }
        else{
            messageInput.setErrorState(false);
            messageError.setVisibility(View.GONE);
            return true;
        }
    }

    private boolean validateConfirmation() {
        if(confirmationCheckbox.isChecked()){
            confirmationCheckbox.setError(null);
            return true;
        }
        else {
            confirmationCheckbox.setError(getString(R.string.feedback_confirmation_error));
            return false;
        }
    }

    private boolean validateForm(){
        // Every validator is called before the results are combined, so all invalid fields show
        // their errors at once. With an unchecked box, a bad email and an empty message, all three
        // errors appear, because validateEmail and validateMessage stand on the left of their &&
        // and always run.
        boolean confirmation = validateConfirmation();
        boolean email = validateEmail() && confirmation;
        return validateMessage() && email;
    }

    void sendFeedback() {
        if(validateForm())
        {
            // The overlay stays visible until one of the callbacks hides it.
            progressBarContainer.setVisibility(View.VISIBLE);
            feedbackService.send(
                    FeedbackBody.createBody(
                            requireActivity(),
                            firstNameInput.getText().toString(),
                            lastNameInput.getText().toString(),
                            emailInput.getText().toString(),
                            subjectInput.getText().toString(),
                            messageInput.getText().toString()
                    ),
                    new FeedbackSender.Callback() {
                        @Override
                        public void onSuccess() {
                            // The callback can arrive after the fragment has left its activity, so
                            // the toast is shown only while it is still added and has a context.
                            if (isAdded() && getContext() != null) {
                                Toast.makeText(getContext(), R.string.feedback_send_message, Toast.LENGTH_LONG).show();
                            }

                            // The view fields can be null if the view was torn down while the
                            // request was pending.
                            if (progressBarContainer != null) {
                                progressBarContainer.setVisibility(View.GONE);
                            }

                            // Navigation happens only when the host activity implements
                            // MenuItemCallback; otherwise the form just stays on screen.
                            if (getActivity() != null && getActivity() instanceof MenuItemCallback) {
                                ((MenuItemCallback) getActivity()).onMenuItemSelected(MenuItem.findById(MenuSection.DASHBOARD.id));
                            }
                        }

                        @Override
                        public void onFailure() {
                            // On failure the form keeps its entered text, so the user can press
                            // send again.
                            if (isAdded() && getContext() != null) {
                                Toast.makeText(getContext(), R.string.feedback_send_error, Toast.LENGTH_LONG).show();
                            }

                            if (progressBarContainer != null) {
                                progressBarContainer.setVisibility(View.GONE);
                            }
                        }
                    }
            );
        }
    }
}
