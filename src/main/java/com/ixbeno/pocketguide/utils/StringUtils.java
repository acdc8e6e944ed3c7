/*
 * Text helpers for display. They capitalise, turn URLs, hashtags and @-names into HTML anchors,
 * give a trailing parenthesised group a light typeface, format elapsed time as a short relative
 * label, and size a Paint so text fits a width. Each method works only on its arguments with no
 * shared state; the relative-time plurals and the typeface span are the parts that reach into
 * application resources.
 */
package com.ixbeno.pocketguide.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.view.component.CustomTypefaceSpan;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String utility item for manipulating strings.
 */
public class StringUtils {
	/**
	 * Expects a non-empty string; an empty one makes substring(0, 1) throw.
	 */
	public static String capitalize(String value) {
		return value.substring(0, 1).toUpperCase() + value.substring(1);
	}

	public static String linkify(String text) {
		if (text == null)
			return "";

		if (text.contains("http")) {
			// Each URL runs from "http" to the next space or the end. After the replacement the
			// search resumes past the inserted anchor, so the href and the link text are not
			// wrapped again.
			for (int i = 0; (i < text.length()) && (text.indexOf("http", i) != -1); ) {
				int index = text.indexOf("http", i);
				int lastIndex = text.indexOf(' ', index) != -1 ? text.indexOf(' ', index) : text.length();

				String url = text.substring(index, lastIndex);
				String link = "<a href='" + url + "' target='_blank'>" + url + "</a>";

				text = text.substring(0, index) + link + text.substring(lastIndex);
				i = index + link.length();
			}
		}

		// A tag counts only at the start or after whitespace: in "see #tips" the match " #tips"
		// becomes a space plus a search link for "tips".
		Pattern pattern = Pattern.compile("(?:\\s|\\A)[#]+([A-Za-z0-9-_]+)");
		Matcher matcher = pattern.matcher(text);
		StringBuffer linked = new StringBuffer();
		while (matcher.find()) {
			// The match may include the leading whitespace, which is stripped before the
			// replacement and kept in front of the link.
			String hashtag = matcher.group().replace(" ", "");
			String link = "<a href='http://search.twitter.com/search?q=" + hashtag.replace("#", "") + "'> " + hashtag + "</a>";
			matcher.appendReplacement(linked, Matcher.quoteReplacement(matcher.group().replace(hashtag, link)));
		}
		text = matcher.appendTail(linked).toString();

		// Same scheme for @-names, linking to the profile path with the name minus the @.
		pattern = Pattern.compile("(?:\\s|\\A)[@]+([A-Za-z0-9-_]+)");
		matcher = pattern.matcher(text);
		linked = new StringBuffer();
		while (matcher.find()) {
			String hashtag = matcher.group().replace(" ", "");
			String link = "<a href='http://twitter.com/" + hashtag.replace("@", "") + "'> " + hashtag + " </a>";
			matcher.appendReplacement(linked, Matcher.quoteReplacement(matcher.group().replace(hashtag, link)));
		}
		text = matcher.appendTail(linked).toString();

		return text;
	}

	public static Spannable styleTrailingParens(String text) {
		// Styles the last opening parenthesis through its closing one: "Dose (mg)" covers indices
		// 5 to 8, so the exclusive span end is 9.
		int parenIndex = text.lastIndexOf('(');
		SpannableStringBuilder str = new SpannableStringBuilder(text);
		if(parenIndex != -1) {
			int closingParenIndex = text.indexOf(')', parenIndex);
			// An unclosed group runs to the end of the text.
			if (closingParenIndex == -1) closingParenIndex = text.length() - 1;

			CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan(FontUtils.FontWeight.LIGHT);
			str.setSpan(customTypefaceSpan, parenIndex, closingParenIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return str;
	}

	public static String formatRelativeTime(Date date) {
		StringBuilder relativeTime = new StringBuilder();

		// A future date gives a negative difference, which falls into the minutes branch.
		long diff = GregorianCalendar.getInstance().getTimeInMillis() - date.getTime();

		if (diff < TimeUnit.HOURS.toMillis(1)) {
			// time diff < 1 hour ==> Xm
			relativeTime.append(Math.round(diff / TimeUnit.MINUTES.toMillis(1))).append(" m");
		} else if (diff < TimeUnit.DAYS.toMillis(1)) {
			// time diff < 1 day ==> Xh
			relativeTime.append(Math.round(diff / TimeUnit.HOURS.toMillis(1))).append(" h");
		} else if (diff < TimeUnit.DAYS.toMillis(2)) {
			// time diff < 2 days ==> 1d Xh
			relativeTime.append("1 d");
			// Integer division already truncates, so 30 hours gives "1 d" followed by 6 and the
			// plural hours label, while an exact day adds nothing.
			int hours = Math.round((diff - TimeUnit.DAYS.toMillis(1)) / TimeUnit.HOURS.toMillis(1));
			if (hours != 0)
				relativeTime.append(" ").append(hours).append(PocketGuideApp.getInstance().getResources().getQuantityString(R.plurals.hours, hours));
		} else if (diff < TimeUnit.DAYS.toMillis(7)) {
			// time diff < 7 days => Xd
			int days = Math.round(diff / TimeUnit.DAYS.toMillis(1));
			relativeTime.append(days).append(PocketGuideApp.getInstance().getResources().getQuantityString(R.plurals.days, days));
		} else if (diff < TimeUnit.DAYS.toMillis(14)) {
			// time diff < 2 weeks ==> 1w Xd
			relativeTime.append("1 w");
			// Same pattern for the second week: 10 days gives "1 w" plus 3 and the days label.
			int days = Math.round((diff - TimeUnit.DAYS.toMillis(7)) / TimeUnit.DAYS.toMillis(1));
			if (days != 0)
				relativeTime.append(" ").append(days).append(PocketGuideApp.getInstance().getResources().getQuantityString(R.plurals.days, days));
		} else {
			// time diff >= 2 weeks ==> Xw
			relativeTime.append(Math.round(diff / TimeUnit.DAYS.toMillis(7))).append(" w");
		}

		return relativeTime.toString();
	}

	public static boolean isAlphabetic(String string) {
		// ASCII letters only; an empty string does not match.
		return string.matches("[a-zA-Z]+");
	}

	// Create font sized to fit maxWidth
	public static void fitTextSize(Paint paint, float maxWidth, String text) {
		final float testTextSize = 48f;

		paint.setTextSize(testTextSize);
		Rect bounds = new Rect();

		paint.getTextBounds(text, 0, text.length(), bounds);
		// Width scales linearly with text size, so text measuring 200 px at size 48 with a
		// maxWidth of 100 is set to size 24.
		float desiredTextSize = testTextSize * maxWidth / bounds.width();

		paint.setTextSize(desiredTextSize);

	}

}
