/*
 * Shows one tweet full-screen over a blurred copy of the screen, with share and close actions.
 * onCreate applies the fullscreen style, and onCreateDialog makes the window title-less, undimmed,
 * full-size and transparent. bindViews must run once the fragment's view exists: it looks up every
 * child, fills them from tweet and wires the background and close clicks. blurBackground captures
 * and blurs the activity's screen and fades it into the background frame, falling back to a dim
 * color on failure. Dismissal cancels queued blur work and calls the close listener with a null
 * view.
 */
package com.ixbeno.pocketguide.view.dashboard.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.data.twitter.DashFeed;
import com.ixbeno.pocketguide.utils.ImageUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.utils.StringUtils;
import com.ixbeno.pocketguide.view.image.ImageLoader;

public class TweetDialogFragment extends DialogFragment {
    /**
     * May be null; the views then keep their layout content, and only the share button is wired.
     */
    DashFeed tweet;
    /**
     * Stored here so it can be set before the views exist and attached later by bindViews.
     */
    private View.OnClickListener closeListener = null;

    private CardView cardContainer;
    private ImageButton closeButton;
    private Button shareButton;
    private TextView contentsView;
    private TextView titleView;
    private TextView dateView;
    private ImageView imageView;
    private ImageView twitterIconView;
    private ImageView backgroundFrame;
    private ViewGroup container;
    private static final String TAG = TweetDialogFragment.class.getCanonicalName();

    private void bindTweet() {
        if (tweet != null) {
            titleView.setText(tweet.getUser().getName());
            String linkableText = StringUtils.linkify(tweet.getText());
            // The text is linkified into HTML, and LinkMovementMethod replaces the scrolling
            // method that bindViews set, so the links respond to taps.
            contentsView.setText(Html.fromHtml(linkableText), TextView.BufferType.SPANNABLE);
            contentsView.setMovementMethod(LinkMovementMethod.getInstance());
            dateView.setText(TweetCardView.buildSubtitle(tweet));
            String profileImageUrl = tweet.getUser().getProfile_image_url();
            ImageLoader.ImageRequest iconRequest = ImageLoader.load(twitterIconView, profileImageUrl);
            iconRequest.setPlaceholder(R.drawable.ic_twitter);
            iconRequest.skipMemoryCache();
            iconRequest.into();

            ViewGroup.LayoutParams layoutParams = cardContainer.getLayoutParams();

            // Each check guards the next, so a tweet with no entities or no media takes the
            // smaller layout.
            if (tweet.getEntities() != null && tweet.getEntities().getMedia() != null && tweet.getEntities().getMedia().size() > 0) {
                imageView.setVisibility(View.VISIBLE);

                // The card is resized, with separate dimensions for the with-image and text-only
                // layouts.
                layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_twitter_height_image);
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_twitter_width_image);

                // Only the first media item is shown.
                String imageUrl = tweet.getEntities().getMedia().get(0).getMedia_url();
                ImageLoader.ImageRequest imageRequest = ImageLoader.load(imageView, imageUrl);
                imageRequest.setPlaceholder(R.drawable.tmp_header);
                imageRequest.into();
            } else {
                layoutParams.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_twitter_height_without_image);
                layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_twitter_width_without_image);

                imageView.setVisibility(View.GONE);
            }

            cardContainer.setLayoutParams(layoutParams);
        }
        shareButton.setOnClickListener(v -> shareTweet(v));
    }

    /**
     * Tapping the backdrop performs a close-button click, so both paths run the same listener.
     */
    private void onBackgroundClick(View view) {
        if (closeButton != null) {
            closeButton.performClick();
        }
    }

    private void shareTweet(View v) {
        // The button is wired even without a tweet, and then there is nothing to share.
        if (tweet == null) return;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The share text is a status link built from the tweet id.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://twitter.com/statuses/" + tweet.getId());

        // The chooser lets the user pick the target app each time.
        getContext().startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog != null) {
            // request a window without the title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // No dimming is applied, since the blurred frame provides the backdrop.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Transparent background
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The window fills the screen so the backdrop can cover all of it.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setAttributes(lp);
        }


        return dialog;
    }

    public void blurBackground(final Activity activity) {
        // Needs bindViews to have run first; otherwise there is no frame or container to show the
        // result in.
        buildBlur(activity);
    }

    void bindViews() {
        // getView() returns the view only once it has been created, so this must run after that
        // point.
        container = getView().findViewById(R.id.twitterDialogMainContainer);
        cardContainer = getView().findViewById(R.id.twitter_container);
        closeButton = getView().findViewById(R.id.twitterDialogCloseButton);
        shareButton = getView().findViewById(R.id.twitterDialogShareButton);
        contentsView = getView().findViewById(R.id.twitterDialogContents);
        titleView = getView().findViewById(R.id.twitterDialogTitle);
        dateView = getView().findViewById(R.id.twitterDialogDate);
        imageView = getView().findViewById(R.id.twitterDialogImage);
        twitterIconView = getView().findViewById(R.id.twitterDialogTwitterIcon);
        backgroundFrame = getView().findViewById(R.id.twitterDialogBackgroundFrame);

        // Set before bindTweet, which replaces it with link handling when a tweet is present.
        contentsView.setMovementMethod(new ScrollingMovementMethod());

        bindTweet();

        backgroundFrame.setOnClickListener(view -> onBackgroundClick(view));
        // Applies whatever listener was stored, including one set before the views existed.
        closeButton.setOnClickListener(closeListener);
    }

    void buildBlur(final Activity activity) {
        try {
            // Any failure in capture, blur or tinting lands in the catch, which shows the plain
            // dim color instead.
            Bitmap bitmap = ImageUtils.captureScreen(activity, true);
            bitmap = ImageUtils.scaleBlurBitmap(activity, bitmap, 15f, 0.4f);
            BitmapDrawable finalBackground = new BitmapDrawable(activity.getResources(), bitmap);
            androidx.appcompat.graphics.drawable.DrawableWrapper wrapped = new androidx.appcompat.graphics.drawable.DrawableWrapper(finalBackground);
            wrapped.setTint(activity.getResources().getColor(R.color.dim));
            // DARKEN keeps the darker of the blurred image and the dim color in each channel, so
            // bright areas are toned down.
            wrapped.setTintMode(PorterDuff.Mode.DARKEN);
            showBlurredBackground(wrapped);
        } catch (Exception ex) {
            Logger.error(TAG, "Exception on building blur.");
            showFallbackBackground();
        }
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        if (closeButton != null) {
            // If the views are already bound, the button is updated directly; otherwise bindViews
            // attaches the listener.
            closeButton.setOnClickListener(closeListener);
        }
    }

    void showBlurredBackground(final Drawable value) {
        if (backgroundFrame != null) {
            // The image starts transparent and fades in; if no frame is bound yet, the drawable is
            // dropped.
            backgroundFrame.setAlpha(0f);
            backgroundFrame.setImageDrawable(value);
            backgroundFrame.animate().alpha(1f).start();
        }
    }

    void showFallbackBackground() {
        if (container != null) {
            // Does nothing before the views are bound.
            container.setBackgroundResource(R.color.dim);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(STYLE_NORMAL, R.style.FullscreenDialogTheme);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels background tasks queued under this id and interrupts any that are running.
        org.androidannotations.api.BackgroundExecutor.cancelAll("BLUR_PROCESSING_BACKGROUND_ID", true);
        if (closeListener != null) {
            // The close listener also runs on dismissal, with a null view, so a listener that
            // reads its argument must handle null.
            closeListener.onClick(null);
        }
    }
}
