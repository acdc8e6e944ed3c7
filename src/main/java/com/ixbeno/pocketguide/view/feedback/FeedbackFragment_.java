/*
 * Completes FeedbackFragmentBase with AndroidAnnotations wiring. In onCreate it reads the
 * arguments and obtains the review prompt and the feedback sender. onCreateView inflates the
 * feedback layout, and onViewCreated fires the notifier, which calls onViewChanged to bind every
 * view field and the send button and then refresh the content. onDestroyView nulls those fields
 * again, so they are only valid between onViewChanged and onDestroyView. The nested builder packs
 * arguments into a Bundle that injectFragmentArguments_ reads back.
 */
package com.ixbeno.pocketguide.view.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.review.ReviewPromptFactory_;

import app.feedback.FeedbackHelper_;

public final class FeedbackFragment_
    extends FeedbackFragmentBase
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {

    private View contentView_;

    private final org.androidannotations.api.view.OnViewChangedNotifier onViewChangedNotifier_ = new org.androidannotations.api.view.OnViewChangedNotifier();

    public FeedbackFragment_() {
    }

    /**
     * Looks a view up in the inflated content. Returns null before onCreateView has run or after onDestroyView has
     * cleared contentView_.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, and the previous one is passed
        // back afterwards, so the swap does not outlive this call.
        org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        // Registration goes to the notifier currently installed, which is this fragment's own
        // notifier, so the later notifyViewChanged call reaches onViewChanged.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so title and showTitle already hold their argument values
        // when the base class starts.
        injectFragmentArguments_();
        reviewPrompt = ReviewPromptFactory_.getInstance_(getActivity(), this);
        // Both services are obtained from getActivity(), so the fragment must already be attached
        // to an activity when onCreate runs.
        feedbackService = FeedbackHelper_.getInstance_(getActivity(), this);
        ensureAnalytics();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        // The layout is inflated only if the superclass returns no view. attachToRoot is false
        // because the fragment container adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fired after super.onViewCreated so the view tree is complete when onViewChanged looks
        // views up.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the references stops the fragment from holding a destroyed view tree. The base
        // class callbacks null-check progressBarContainer for this reason.
        contentView_ = null;
        emailError = null;
        mainContainer = null;
        messageError = null;
        emailInput = null;
        messageInput = null;
        progressBarContainer = null;
        confirmationText = null;
        firstNameInput = null;
        lastNameInput = null;
        subjectInput = null;
        confirmationCheckbox = null;
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        firstNameInput = hasViews.internalFindViewById(R.id.feedbackFirstNameInput);
        lastNameInput = hasViews.internalFindViewById(R.id.feedbackLastNameInput);
        emailInput = hasViews.internalFindViewById(R.id.feedbackEmailInput);
        subjectInput = hasViews.internalFindViewById(R.id.feedbackSubjectInput);
        messageInput = hasViews.internalFindViewById(R.id.feedbackMessageInput);
        emailError = hasViews.internalFindViewById(R.id.feedbackEmailError);
        messageError = hasViews.internalFindViewById(R.id.feedbackMessageError);
        confirmationCheckbox = hasViews.internalFindViewById(R.id.feedbackConfirmationCheckbox);
        confirmationText = hasViews.internalFindViewById(R.id.feedbackConfirmationText);
        mainContainer = hasViews.internalFindViewById(R.id.feedbackMainContainer);
        progressBarContainer = hasViews.internalFindViewById(R.id.progressBarContainer);
        // The send button is not kept in a field; a missing button simply leaves sending
        // unreachable from the UI.
        View view_feedbackApplyButton = hasViews.internalFindViewById(R.id.feedbackApplyButton);
        if (view_feedbackApplyButton != null) {
            view_feedbackApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackFragment_.this.sendFeedback();
                }
            });
        }
        // Called only after every field above is assigned, so content setup sees the bound views.
        refreshContent();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each key is applied only when present, so a missing key leaves the field's existing
            // value.
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
        }
    }

    public static FeedbackFragmentBuilder_ builder() {
        return new FeedbackFragmentBuilder_();
    }

    public static class FeedbackFragmentBuilder_
        extends org.androidannotations.api.builder.FragmentBuilder<FeedbackFragmentBuilder_, FeedbackFragmentBase> {
        public FeedbackFragmentBuilder_ setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        /**
         * The arguments Bundle filled by the setters becomes the fragment's arguments, which
         * injectFragmentArguments_ reads in onCreate.
         */
        public FeedbackFragmentBase build() {
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
