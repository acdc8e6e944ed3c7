/*
 * Shows the header of a symbol section as styled text. applyStyle sets a medium typeface, a small
 * text size, the title color and a top margin, and bind puts the header item's text in. applyStyle
 * is not called here; SymbolsHeaderTextView_ calls it from its constructors.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.SymbolHeaderGuideItem;
import com.ixbeno.pocketguide.utils.FontUtils;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.component.FontTextView;

public class SymbolHeaderView extends FontTextView implements ItemBinder<SymbolHeaderGuideItem> {

	public SymbolHeaderView(Context context) {
		super(context);
	}

	public SymbolHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	
	
	
	/**
	 * Any layout params already set must be MarginLayoutParams, or the cast below throws.
	 */
	void applyStyle() {
		setCustomTypeface(FontUtils.FontWeight.MEDIUM);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_normal));
		setTextColor(getResources().getColor(R.color.title));
		
		// Pixel value read from a dimension resource, used only as the top margin.
		int header_margin = getResources().getDimensionPixelSize(R.dimen.symbols_header_margin);
		
		ViewGroup.MarginLayoutParams params = null;
		if(getLayoutParams() == null) {
			params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		}
		else {
			params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		}
		// Left, right and bottom margins are set to zero, overwriting any earlier margins.
		params.setMargins(0, header_margin, 0, 0);
		setLayoutParams(params);
	}


	@Override
	public void bind(SymbolHeaderGuideItem headerItem) {
		// A null header item shows empty text instead of throwing.
		String text = headerItem != null ? headerItem.getText() : "";
		setText(text);
	}

}
