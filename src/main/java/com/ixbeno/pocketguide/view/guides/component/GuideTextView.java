/*
 * Renders a TextGuideItem as styled HTML text with clickable links. bind chooses margins, inner
 * padding, background and typeface by text type, and prefixes a bold label for non-body types. It
 * then parses the HTML and swaps each URLSpan for a ClickableSpan. A tap on a link that starts
 * with "#" goes to the registered ViewLinkListener. A web URL is logged and opened. A mailto link
 * opens an email chooser whose body starts with device details.
 */
package com.ixbeno.pocketguide.view.guides.component;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.database.guides.TextGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.tracking.TrackEvent;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.FontUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.ListTagHandler;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.component.FontTextView;

import java.util.regex.Matcher;

/**
 * View for text type
 */
public class GuideTextView extends FontTextView implements ItemBinder<TextGuideItem> {

    private static final String TAG = GuideTextView.class.getCanonicalName();

    /**
     * May be null; taps on "#" links are then ignored.
     */
    private ViewLinkListener linkClickListener;

    public GuideTextView(Context context) {
        super(context);
    }

    public GuideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The local padding value becomes the left and right margin; only the note branch also sets
     * inner padding.
     */
    private void setItem(TextGuideItem item) {
        int padding = 0;
        int color = 0;
        FontUtils.FontWeight typeface = FontUtils.FontWeight.LIGHT;
        String text = "";
        //Apply styles for each type
        if (item.getTextType() == TextGuideItem.GuideTextType.BODY) {
            padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
            text = item.getText();
            typeface = FontUtils.FontWeight.LIGHT;
            this.setCustomTypeface(typeface);
            setPadding(0, 0, 0, 0);
        } else if (item.getTextType() == TextGuideItem.GuideTextType.POINTER) {
            padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding);
            // The label sits at the start of the text, and the strong tags make it bold after
            // parsing.
            text = "<strong>" + getResources().getText(item.getTextType().getLabelId()) + "</strong> " + item.getText();
            typeface = FontUtils.FontWeight.LIGHT_ITALIC;
            this.setCustomTypeface(typeface);
            setPadding(0, 0, 0, 0);
        } else {
            padding = getResources().getDimensionPixelSize(R.dimen.guides_notes_danger_padding);
            color = getResources().getColor(R.color.attention_background);
            text = "<strong>" + getResources().getText(item.getTextType().getLabelId()) + "</strong> " + item.getText();
            typeface = FontUtils.FontWeight.LIGHT_ITALIC;
            this.setCustomTypeface(typeface);
            // Inner padding is the content padding minus the note margin, so note text lines up
            // with body text; for example, 16 and 4 give a 4 px margin and 12 px padding.
            int contentPadding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding) - padding;
            setPadding(contentPadding, contentPadding, contentPadding, contentPadding);
        }

        ViewGroup.MarginLayoutParams lp;
        // An existing LayoutParams object must be a MarginLayoutParams, or the cast throws.
        if (this.getLayoutParams() == null) { //layout params may be null depending on how the view is used
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        }
        lp.setMargins(padding, 0, padding, 0);
        this.setLayoutParams(lp);
        this.setBackgroundColor(color);
        // buildLinkedText already sets the text, so for non-pointer types this is the text that is
        // shown.
        Spannable text_content = buildLinkedText(text);
        if (item.getTextType() == TextGuideItem.GuideTextType.POINTER) {
            // Html drops the strong tags, so the label occupies 0 to its length in the parsed
            // text; text must be set again so the colour span shows.
            int length = getResources().getText(item.getTextType().getLabelId()).length();
            text_content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title)),0, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(text_content);
        }
    }

    void applyTextSize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_normal));
    }

    @Override
    public void bind(TextGuideItem itemTextGuide) {
        setItem(itemTextGuide);
        // Applied after setItem, so every text type uses the same text colour and line spacing:
        // 1.4 px extra plus a 1.2 multiplier.
        this.setTextColor(getResources().getColor(R.color.body_text));
        this.setLineSpacing(1.4f,1.2f);
    }

    // Attach OnClick listener for URLSpan
    protected void attachLinkClick(final SpannableStringBuilder strBuilder, final URLSpan urlSpan) {
        // The URLSpan's range and flags are read first so the ClickableSpan can take its exact
        // place.
        int start = strBuilder.getSpanStart(urlSpan);
        int end = strBuilder.getSpanEnd(urlSpan);
        int flags = strBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Logger.info(TAG, "url " + urlSpan.getURL());
                Logger.info(TAG, toString());
                String url= urlSpan.getURL();
                Matcher matcher = Patterns.WEB_URL.matcher(url);
                // Checks run in order: "#" anchor, web URL, then mailto; a URL that matches none
                // does nothing on tap.
                if (url.startsWith("#")) {
                    if (linkClickListener != null)
                        linkClickListener.onLinkClicked(GuideTextView.this, urlSpan.getURL());
                } else if(matcher.matches())
                {

                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    TrackEvent trackEvent = tracker.getTrackEvent("openExternalUrl");
                    tracker.logEvent(trackEvent.getCategory(), trackEvent.getAction(), url, null);
                    DeviceUtils.openUrl(url);
                } else if (MailTo.isMailTo(url)) {
                    MailTo mailTo = MailTo.parse(url);
                    //Collect device information for the email body
                    String device = DeviceUtils.getDeviceName();
                    int sdkVersion = DeviceUtils.getSdkVersion();
                    String version = DeviceUtils.getAppVersion(getContext());
                    //Open Email client
                    String rest = mailTo.getBody();
                    final Intent mIntent = new Intent(Intent.ACTION_SEND);
                    mIntent.setType("text/html");
                    mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    mIntent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    // Device name, SDK level and app version are written before the original
                    // mailto body.
                    mIntent.putExtra(Intent.EXTRA_TEXT, "Device: " + device + "\n"
                            + "Android version: " + sdkVersion + "\n"
                            + "App Version: " + version + "\n"
                            + rest + "\n");

                    // The chooser is started from the application object rather than an activity,
                    // so FLAG_ACTIVITY_NEW_TASK is required.
                    final Intent parentIntent = Intent.createChooser(mIntent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    PocketGuideApp.getInstance().startActivity(parentIntent);
                    AnalyticsTracker tracker = AnalyticsTracker.getInstance();
                    TrackEvent trackEvent = tracker.getTrackEvent("openExternalMail");
                    tracker.logEvent(trackEvent.getCategory(), trackEvent.getAction(), mailTo.getTo(), null);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        // The URLSpan is removed so only the ClickableSpan handles the tap.
        strBuilder.removeSpan(urlSpan);
    }


    // Parse the HTML text and replace its URL spans with clickable spans
    protected Spannable buildLinkedText(String text) {
        // ListTagHandler handles list tags that Html.fromHtml does not render on its own.
        Spanned spannable = Html.fromHtml(text, null, new ListTagHandler());
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spannable);

        // The array is taken before the loop, so the spans added and removed inside the loop do
        // not change what is iterated.
        URLSpan[] urls = strBuilder.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : urls) {
            attachLinkClick(strBuilder, span);
        }

        setText(strBuilder);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());
        return strBuilder;
    }

    public void setBottomMargin(int bottomMargin) {
        // Layout params must already be set and of margin type, or this throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin);
    }

    public void setOnLinkClickListener(ViewLinkListener listener) {
        linkClickListener = listener;
    }
}
