/*
 * Shows a guide item as a horizontal row of a description text and an image. bind picks the image
 * or formula-term binding by item type. Both bindings turn the HTML description into spanned text
 * after wrapSubscripts shrinks the subscripts, and both hand the image view to ImageLoader. The
 * description, image and container fields are not set here, so a subclass must assign them before
 * any bind or useSmallSize call.
 */
package com.ixbeno.pocketguide.view.guides.component.symbol;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.FormulaTerm;
import com.ixbeno.pocketguide.database.guides.ImageGuideItem;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.image.ImageLoader;

import app.guide.items.GuideItem;

public class GuideItemView extends LinearLayout implements ItemBinder<GuideItem>  {

	TextView description;
	
	ImageView image;
	
	FrameLayout container;
	
	public GuideItemView(Context context) {
		super(context);
		configureLayout();
	}

	/**
	 * For example "H<sub>2</sub>O" becomes "H<sub><small>2</small></sub>O", and null becomes "" so
	 * Html.fromHtml always gets a string.
	 */
	private String wrapSubscripts(String html) {
		if(html == null) {
			return "";
		}

		if(html.contains("<sub>")){
			html = html.replace("<sub>", "<sub><small>");
			html = html.replace("</sub>", "</small></sub>");
		}
		return html;
	}

	@Override
	public void bind(GuideItem guideItem) {
		// Items of any other type are ignored, so the view keeps whatever it showed before.
		if (guideItem.getType() == GuideItem.ItemType.IMAGE) {
			bindImageItem((ImageGuideItem) guideItem);
		}
		else if (guideItem.getType() == GuideItem.ItemType.FORMULA_TERM) {
			bindFormulaTerm((FormulaTerm) guideItem);
		}
	}

	public void bindFormulaTerm(FormulaTerm formulaTerm){
		String descriptionText = wrapSubscripts(formulaTerm.getDescription());
		description.setText(Html.fromHtml(descriptionText), TextView.BufferType.SPANNABLE);

		// Clears any bitmap left from an earlier bind before ImageLoader sets the new one.
		image.setImageBitmap(null);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		String path = formulaTerm.getPreRenderedImagePath();
		ImageLoader.load(image, path).into();
	}
	
	public void bindImageItem(ImageGuideItem symbolItem) {
		if(symbolItem.getDescription() != null) {
			String descriptionText = wrapSubscripts(symbolItem.getDescription());
			description.setText(Html.fromHtml(descriptionText), TextView.BufferType.SPANNABLE); 
		} else {
			// Setting empty text instead of skipping keeps a reused view from showing an earlier
			// description.
			description.setText("");
		}
		
		String path = symbolItem.getPath();
		String url = symbolItem.getUrl();

		ImageLoader.load(image, path).loadInto(url);
	}

	void configureLayout(){
		setOrientation(LinearLayout.HORIZONTAL);
		// In the constructor the view has not been added to a parent yet, so the params are
		// normally created here; in either case the width becomes match_parent and the height
		// wrap_content.
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		setLayoutParams(params);
	}
	
	/**
	 * The container must already be looked up or this throws. Sizes come from dimension resources
	 * in pixels, hence COMPLEX_UNIT_PX for the text. Returns this so the call can be chained after
	 * create.
	 */
	public GuideItemView useSmallSize() {
		ViewGroup.LayoutParams params = container.getLayoutParams();
		params.width = getResources().getDimensionPixelSize(R.dimen.symbol_small_width);
		params.height = getResources().getDimensionPixelSize(R.dimen.symbol_small_height);
		container.setLayoutParams(params);
		
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.small_normal));
		
		return this;
	}
	
	
}
