/*
 * Shows one search hit as a section title plus a short excerpt of the matching text, with each
 * occurrence of the query set in bold. bind picks the text to show from the kind of guide item,
 * then either fills contentView directly or calls setHighlightedText, which renders the HTML,
 * bolds matches and cuts an excerpt. titleView and contentView must be assigned before bind runs.
 * A click reports the item, the query and both displayed texts to the listener.
 */
package com.ixbeno.pocketguide.view.search;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.database.guides.HeaderGuideItem;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolGuideItem;
import com.ixbeno.pocketguide.database.guides.SymbolHeaderGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.database.guides.TextGuideItem;
import com.ixbeno.pocketguide.utils.FontUtils;
import com.ixbeno.pocketguide.utils.HtmlImageGetter;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.ListTagHandler;
import com.ixbeno.pocketguide.view.component.CustomTypefaceSpan;

import app.guide.items.GuideItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultView extends RelativeLayout {
	private final static String TAG = SearchResultView.class.getCanonicalName();
	TextView titleView;
	TextView contentView;
	OnSearchItemClickListener itemClickListener;

	private RealmBaseGuideItem guideItem;
	private String query;

	public SearchResultView(final Context context) {
		super(context);
	}

	/**
	 * Bolds each case-insensitive occurrence of query in place and returns the same spannable;
	 * Pattern.quote makes characters such as '.' or '(' in the query match literally. For query
	 * "ohm" in "Ohm's law, OHM", the ranges 0–3 and 11–14 get bold spans.
	 */
	private Spannable highlightMatches(Spannable spannableString, final String query) {
		Pattern p = Pattern.compile("(?i)" + Pattern.quote(query),
			Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(spannableString);

		while (m.find()) {
			spannableString.setSpan(new CustomTypefaceSpan(FontUtils.FontWeight.BOLD), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	/**
	 * Returns the description of the first page whose description contains the query ignoring
	 * case, or an empty string when none does.
	 */
	private String findMatchingImageText(final DiagramGuideItem diagramGuideItem, final String query) {
		for (ImageGuideItem pageItem: diagramGuideItem.getPages()) {
			if (!TextUtils.isEmpty(pageItem.getDescription()) && pageItem.getDescription().toLowerCase().contains(query.toLowerCase())) {
				return pageItem.getDescription();
			}
		}

		return "";
	}

	private void setSectionTitle(final GuideItem guideItem) {
		titleView.setText(guideItem.getSection().getTitle());
	}

	/**
	 * Padding is half the guides content padding on every side. The click handler reads guideItem,
	 * query and the shown texts when tapped, so a recycled row reports whatever it was last bound
	 * to.
	 */
	void setupLayout() {
		final int padding = getResources().getDimensionPixelSize(R.dimen.guides_content_padding) / 2;
		setPadding(padding, padding, padding, padding);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				itemClickListener.onItemClick(guideItem, query, titleView.getText().toString(), contentView.getText().toString());
			}
		});
	}

	public void bind(final String query, final RealmBaseGuideItem baseGuideItem) {
		this.guideItem = baseGuideItem;
		this.query = query;
		GuideItem item = baseGuideItem.getGuideItem();
		setSectionTitle(item);

		String searchItemText = "";

		// Text items pass their raw text on, and setHighlightedText renders it as HTML.
		if (baseGuideItem.hasTextGuideItem()) {
			searchItemText = ((TextGuideItem) baseGuideItem.getGuideItem()).getText();
		} else if (baseGuideItem.hasHeaderGuideItem()) {
			final HeaderGuideItem headerItem = (HeaderGuideItem) baseGuideItem.getGuideItem();
			// Header text is rendered from HTML and bolded here, shown whole without the sentence
			// excerpt that other kinds get.
			final SpannableString headerText = new SpannableString(Html.fromHtml(headerItem.getText()));
			highlightMatches(headerText, query);
			contentView.setText(headerText);

			return;
		} else if (baseGuideItem.hasDiagramGuideItem()) {
			final DiagramGuideItem diagramItem = (DiagramGuideItem) baseGuideItem.getGuideItem();
			// A matching diagram description wins. Otherwise the first matching page description
			// is shown after the caption prefix, and if no page matches the prefix stands alone.
			if (!TextUtils.isEmpty(diagramItem.getDescription()) && diagramItem.getDescription().toLowerCase().contains(query.toLowerCase())) {
				searchItemText = getContext().getString(R.string.search_result_diagram_title) + diagramItem.getDescription();
			} else {
				searchItemText = findMatchingImageText(diagramItem, query);
				searchItemText = getContext().getString(R.string.search_result_diagram_caption) + searchItemText;
			}
		} else if (baseGuideItem.hasTableGuideItem()) {
			final TableGuideItem tableItem = (TableGuideItem) baseGuideItem.getGuideItem();
			// A matching table name is shown after its caption prefix; otherwise the table content
			// without HTML is excerpted around the match.
			if (!TextUtils.isEmpty(tableItem.getName()) && tableItem.getName().toLowerCase().contains(query.toLowerCase())) {
				searchItemText = getContext().getString(R.string.search_result_table_caption) + tableItem.getName();
			} else {
				searchItemText = tableItem.getContentWithoutHtml();
			}
		} else if (baseGuideItem.hasSymbolGuideItem()) {
			final SymbolGuideItem symbolItem = (SymbolGuideItem) baseGuideItem.getGuideItem();
			SymbolHeaderGuideItem symbolsHeader = symbolItem.getSymbolsHeader();
			if (symbolsHeader.getText().toLowerCase().contains(query.toLowerCase())) {
				searchItemText = symbolsHeader.getText();
				setHighlightedText(searchItemText, query);
				return;
			}

			for (ImageGuideItem imageGuideItem : symbolItem.getSymbolList()) {
				if (imageGuideItem.getDescription().toLowerCase().contains(query.toLowerCase())) {
					searchItemText = imageGuideItem.getDescription();
					setHighlightedText(searchItemText, query);
					break;
				}
			}

			contentView.setText("");

			return;
		} else if (baseGuideItem.hasFormulaGuideItem()) {
			final FormulaGuideItem formulaItem = (FormulaGuideItem) baseGuideItem.getGuideItem();
			// Only term descriptions are searched; a hit is shown as "name: description".
			for (FormulaTerm formulaTerm : formulaItem.getTerms()) {
				if (formulaTerm.getDescription().toLowerCase().contains(query.toLowerCase())) {
					searchItemText = formulaTerm.getName() + ": " + formulaTerm.getDescription();
					setHighlightedText(searchItemText, query);
					return;
				}
			}

			contentView.setText("");

			return;
		} else {
			contentView.setText("");

			return;
		}

		setHighlightedText(searchItemText, query);
	}

	/**
	 * The match position is found in the rendered text, so HTML tags do not shift it. The excerpt
	 * starts right after the last '.' before the match and runs at most 200 characters. For
	 * "Intro. Voltage equals current." and query "current", the last '.' before the match is at 5,
	 * so the excerpt runs from 6 to the end. The cap is counted from that sentence start, not from
	 * the match.
	 */
	void setHighlightedText(final String searchItemText, final String query) {
		Spannable itemTextSpannable = new SpannableString(Html.fromHtml(searchItemText, new HtmlImageGetter(contentView), new ListTagHandler()));

		highlightMatches(itemTextSpannable, query);

		int matchPos = itemTextSpannable.toString().toLowerCase().indexOf(query.toLowerCase());
		if (matchPos != -1) {
			// start the excerpt at the sentence that contains the match
			int foundStart = itemTextSpannable.toString().substring(0, matchPos).lastIndexOf(".");
			if (foundStart != -1) {
				foundStart++;
			} else {
				foundStart = 0;
			}
			contentView.setText(itemTextSpannable.subSequence(foundStart,
				foundStart + 200 > itemTextSpannable.length() ? itemTextSpannable.length() : foundStart + 200));
		} else {
			contentView.setText(itemTextSpannable);
			Logger.error(TAG, "text without looking filter: " + contentView);
		}
	}

	public void setOnSearchItemClick(OnSearchItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * sectionTitle and content are the texts the row shows at the moment it is tapped.
	 */
	interface OnSearchItemClickListener {
		void onItemClick(RealmBaseGuideItem guideItem, String query, String sectionTitle, String content);
	}
}
