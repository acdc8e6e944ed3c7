/*
 * Shows one diagram entry: an optional HTML description, a pager of page thumbnails with a dot
 * indicator, and a favourite checkbox backed by a shared favourites store. The view fields are
 * filled in by the subclass after the layout is inflated. setupPager must run before bind, because
 * bind feeds the adapter created there. Each bind swaps the diagram into that same adapter and
 * refreshes it, so one view can be reused for many diagrams. Checkbox changes flow through
 * onFavouriteChanged into the store, and onMeasure sizes the diagram box from the available width
 * on every pass.
 */
package com.ixbeno.pocketguide.view.guides.component.diagram;

import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.base.ItemBinder;

import app.favourites.FavouritesLoader;

import me.relex.circleindicator.CircleIndicator;

public class DiagramItemView
        extends FrameLayout
        implements ItemBinder<DiagramGuideItem> {

    private static final String TAG = DiagramItemView.class.getCanonicalName();

    int horizontalPadding;

    TextView title;
    ViewPager pager;
    CircleIndicator indicator;
    ViewGroup diagramBox;

    CheckBox favouriteCheckbox;

    FavouritesLoader favouriteStore;

    private DiagramThumbAdapter pagerAdapter;
    private DiagramGuideItem diagram;

    public DiagramItemView(Context context) {
        super(context);
    }

    /**
     * The indicator follows the pager and also listens to the adapter, so its dot count updates
     * whenever bind calls notifyDataSetChanged.
     */
    void setupPager() {
        pagerAdapter = new DiagramThumbAdapter();
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        pagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());
    }

    @Override
    public void bind(DiagramGuideItem diagram) {
        // The diagram is stored before the checkbox is set because setting the checkbox can fire
        // its change listener, which writes the favourite for whichever diagram is stored at that
        // moment.
        this.diagram = diagram;
        if (diagram.getDescription() != null && !diagram.getDescription().isEmpty()) {
            title.setVisibility(VISIBLE);
            title.setText(Html.fromHtml(diagram.getDescription()));
        } else {
            title.setVisibility(GONE);
        }
		// With no favourite record the box shows unchecked, so a reused view never keeps the
		// previous diagram's state.
		if (diagram.getFavouriteItem() != null) {
			favouriteCheckbox.setChecked(diagram.getFavouriteItem().isFavourite());
		} else {
			favouriteCheckbox.setChecked(false);
		}
        pagerAdapter.setDiagram(diagram);
        pagerAdapter.notifyDataSetChanged();

        // A diagram with zero or one page hides the dots; two or more pages show them.
        if (diagram.getPages().size() <= 1)
            indicator.setVisibility(GONE);
        else
            indicator.setVisibility(VISIBLE);
    }

    /**
     * Reads the checkbox instead of taking a flag, so taps on the container (through
     * toggleFavourite) and direct taps on the checkbox are stored the same way.
     */
    void onFavouriteChanged() {
        favouriteStore.setFavourite(diagram, favouriteCheckbox.isChecked());

        Logger.error(TAG, "favouriteState: " + favouriteCheckbox.isChecked());
    }

    void toggleFavourite(){
        favouriteCheckbox.setChecked(!favouriteCheckbox.isChecked());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The box size is derived from the width the parent offers on each pass. Both the box and
        // the title get horizontalPadding on each side before super.onMeasure measures the
        // children with the new parameters.
        Point diagramSize = DeviceUtils.getScreenSizeLimited(MeasureSpec.getSize(widthMeasureSpec));
        if (diagramBox != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) diagramBox.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.MarginLayoutParams(diagramSize.x, diagramSize.y);
            } else {
                params.width = diagramSize.x;
                params.height = diagramSize.y;
            }
            params.leftMargin = params.rightMargin = horizontalPadding;
            diagramBox.setLayoutParams(params);
        }
        if (title != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            params.leftMargin = params.rightMargin = horizontalPadding;
            title.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
