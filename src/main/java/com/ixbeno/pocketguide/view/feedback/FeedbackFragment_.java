package com.ixbeno.pocketguide.view.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.utils.review.ReviewPromptFactory_;
import com.ixbeno.pocketguide.view.component.ArrisEditText;

import app.feedback.FeedbackHelper_;

import java.util.HashMap;

/**
 * Concrete feedback fragment: binds views by id, reads arguments and wires the send button onto
 * FeedbackFragmentBase.
 */
public final class FeedbackFragment_
    extends FeedbackFragmentBase
    implements j.a.a.e.a, j.a.a.e.b {

    private View contentView_;

    private final j.a.a.e.c_2 onViewChangedNotifier_ = new j.a.a.e.c_2();

    public FeedbackFragment_() {
        new HashMap<>();
    }

    /**
     * Looks a view up in the inflated content. Returns null before q0 has run or after t0 has
     * cleared contentView_.
     */
    @Override
    public <T extends View> T k(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void m0(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.m0, and the previous one is passed
        // back afterwards, so the swap does not outlive this call.
        j.a.a.e.c_2 previousNotifier = j.a.a.e.c_2.c(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.m0(savedInstanceState);
        j.a.a.e.c_2.c(previousNotifier);
    }

    private void init_(Bundle savedInstanceState) {
        j.a.a.e.c_2.b(this);
        // Arguments are read first so title and showTitle are set before the base class uses them.
        injectFragmentArguments_();
        tracker = ReviewPromptFactory_.getInstance_(r(), this);
        feedbackService = FeedbackHelper_.getInstance_(r(), this);
        clearRealmCache();
    }

    @Override
    public View q0(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        contentView_ = super.q0(inflater, container, savedInstanceState);
        // Falls back to fragment_feedback only when the base class supplied no view. attachToRoot
        // is false, so the caller adds the view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_feedback, container, false);
        }
        return contentView_;
    }

    @Override
    public void L0(View view, Bundle savedInstanceState) {
        super.L0(view, savedInstanceState);
        onViewChangedNotifier_.a(this);
    }

    @Override
    public void t0() {
        super.t0();
        // Drops every view reference so the destroyed layout is not held. Because of this, the
        // send callbacks null-check progressBarContainer.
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
    public void n(j.a.a.e.a hasViews) {
        // Any id missing from the layout leaves its field null.
        firstNameInput = (ArrisEditText) hasViews.k(R.id.feedbackFirstNameInput);
        lastNameInput = (ArrisEditText) hasViews.k(R.id.feedbackLastNameInput);
        emailInput = (ArrisEditText) hasViews.k(R.id.feedbackEmailInput);
        subjectInput = (ArrisEditText) hasViews.k(R.id.feedbackSubjectInput);
        messageInput = (ArrisEditText) hasViews.k(R.id.feedbackMessageInput);
        emailError = (TextView) hasViews.k(R.id.feedbackEmailError);
        messageError = (TextView) hasViews.k(R.id.feedbackMessageError);
        confirmationCheckbox = (MaterialCheckBox) hasViews.k(R.id.feedbackConfirmationCheckbox);
        confirmationText = (TextView) hasViews.k(R.id.feedbackConfirmationText);
        mainContainer = (ViewGroup) hasViews.k(R.id.feedbackMainContainer);
        progressBarContainer = (ViewGroup) hasViews.k(R.id.progressBarContainer);
        View view_feedbackApplyButton = hasViews.k(R.id.feedbackApplyButton);
        if (view_feedbackApplyButton != null) {
            view_feedbackApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedbackFragment_.this.sendFeedback();
                }
            });
        }
        // Runs only after all fields are bound, since loading content touches them.
        refreshContent();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = w();
        if (args_!= null) {
            if (args_.containsKey("title")) {
                title = args_.getString("title");
            }
            // Absent keys leave the field defaults. The builder writes only "title", never
            // "putTitle".
            if (args_.containsKey("putTitle")) {
                showTitle = args_.getBoolean("putTitle");
            }
        }
    }

    public static FeedbackFragmentBuilder_ builder() {
        return new FeedbackFragmentBuilder_();
    }

    public static class FeedbackFragmentBuilder_
        extends j.a.a.c.c_2<FeedbackFragmentBuilder_, FeedbackFragmentBase> {
        public FeedbackFragmentBuilder_ setTitle(String title) {
            a.putString("title", title);
            return this;
        }

        public FeedbackFragmentBase a() {
            FeedbackFragment_ fragment_ = new FeedbackFragment_();
            fragment_.s1(a);
            return fragment_;
        }
    }
}
