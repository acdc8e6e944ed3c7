/*
 * Shows one formula. A pre-rendered image appears first, and a MathJax web view renders the LaTeX
 * and takes over once its listener reports completion. bind resets the visibility, starts
 * rendering and loads the image. onRendered reaches showWebView, which hides the image a second
 * later if the web view is still visible. The glossary button appears only for formulas with terms
 * and opens GlossaryDialog for the bound item, while onMeasure fixes the container to a width
 * derived from the available space and a set height.
 */
package com.ixbeno.pocketguide.view.guides.component.formula;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixbeno.pocketguide.database.guides.FormulaGuideItem;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.base.ItemBinder;
import com.ixbeno.pocketguide.view.component.MathJaxWebView;
import com.ixbeno.pocketguide.view.component.RenderListener;
import com.ixbeno.pocketguide.view.image.ImageLoader;

public class FormulaView
    extends RelativeLayout
    implements FormulaItemView {

    private static final String TAG = FormulaView.class.getCanonicalName();

    int horizontalPadding;
    int formulaHeight;
    MathJaxWebView webView;

    ImageView formulaImage;
    Button glossaryButton;
    FrameLayout formulaContainer;

    private FormulaGuideItem item;

    public FormulaView(Context context) {
        super(context);
    }

    public FormulaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final FormulaGuideItem item) {
        // Kept so showGlossary can pass the current formula to the dialog.
        this.item = item;

        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each bind starts with the image shown and the web view hidden. This also cancels the
        // effect of a pending hide from an earlier bind.
        webView.setVisibility(INVISIBLE);
        formulaImage.setVisibility(VISIBLE);

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between formulas with and without terms.
        if (item.getTerms() != null && item.getTerms().size() > 0) {
            glossaryButton.setVisibility(VISIBLE);
        } else {
            glossaryButton.setVisibility(INVISIBLE);
        }

        webView.renderFormula(item.getLatex(), item.isInline(), new RenderListener() {


            @Override
            public void onRendered() {
                FormulaView.this.showWebView();
            }


        });
        // The pre-rendered image is shown until the web view has rendered the formula
        String image = item.getPreRenderedImagePath();
        ImageLoader.ImageRequest request = ImageLoader.load(formulaImage, image);
        request.skipMemoryCache();
        request.into();
    }

    void showWebView() {
        webView.setVisibility(VISIBLE);
        // For one second both the web view and the image are visible. The visibility check skips
        // the hide if a rebind made the web view invisible again within that second. For example,
        // bind, render done, then bind again 500 ms later leaves the new image showing.
        webView.postDelayed(new Runnable() {


            @Override
            public void run() {
                if (webView.getVisibility() == VISIBLE) {
                    formulaImage.setVisibility(INVISIBLE);
                }
            }


        }, 1000);
    }

    void showGlossary(View view) {
        GlossaryDialog glossaryDialog = new GlossaryDialog(getContext());
        glossaryDialog.setItem(item);
        glossaryDialog.show();
        Logger.info(TAG, "Show glossary of terms");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always the formula_height dimension; only the width depends on the spec.
        int height = this.formulaHeight;
        Point size = DeviceUtils.getFormulaSize(widthSize);
        int width = size.x;

        // An exact width is kept, otherwise the preferred formula width is used within the limit
        switch (widthMode) {
            // An exact spec is kept as given; for example, EXACTLY 1000 px gives 1000 whatever the
            // preferred width.
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            // With no limit the preferred width from getFormulaSize is used as is.
            case MeasureSpec.UNSPECIFIED:
                break;
            // With a limit of 1000 px, a preferred width of 800 gives 800, and a preferred width
            // of 1200 gives 1000.
            case MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
                break;
        }

        if (formulaContainer != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) formulaContainer.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(width, height);
            } else {
                params.width = width;
                params.height = height;
            }
            // Both sides get horizontalPadding, and the parameters are set before super.onMeasure
            // so the children are measured with the new size.
            params.leftMargin = params.rightMargin = horizontalPadding;
            formulaContainer.setLayoutParams(params);
        }

        if (glossaryButton != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) glossaryButton.getLayoutParams();
            params.leftMargin = params.rightMargin = horizontalPadding;
            glossaryButton.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
