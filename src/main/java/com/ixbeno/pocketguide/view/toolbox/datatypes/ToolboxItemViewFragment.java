/*
 * Shows the item currently selected in ToolboxAdapter. A table appears as a pre-rendered image
 * with its text. A diagram appears as one image, or, when it has more than one page, in a paged
 * thumbnail view. bindCurrentItem branches on the item type, and each binder sets which of the
 * image, pager and title are visible, hooks a full-screen click, syncs the favourite checkbox and
 * logs a screen view. diagramItem and tableItem remember what was bound last, for the favourite
 * toggle and for openPage.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.base.BaseFragment;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.RealmBaseGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.tracking.AnalyticsTracker;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.component.OnlyImageCheckbox;
import com.ixbeno.pocketguide.view.guides.component.TableGuideView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramPagerView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramThumbAdapter;
import com.ixbeno.pocketguide.view.image.ImageLoader;

import app.favourites.Favouritable;
import app.favourites.FavouritesLoader;
import app.guide.items.GuideItem;

import me.relex.circleindicator.CircleIndicator;

public class ToolboxItemViewFragment extends BaseFragment {

    ImageView imageView;

    TextView titleView;

    OnlyImageCheckbox favouriteCheckbox;

    /**
     * Holds the pager layout until the first multi-page diagram; inflating it sets diagramPager,
     * whose non-null value then marks the pager as ready.
     */
    ViewStub pagerStub;

    ViewPager diagramPager;

    ViewGroup diagramPagerContainer;

    FavouritesLoader favouriteController;

    private DiagramGuideItem diagramItem;
    private TableGuideItem tableItem;
    private DiagramThumbAdapter diagramPagerAdapter;

    @Override
    public void loadContent() {
        bindCurrentItem();
    }

    public void bindCurrentItem() {
        // This reads a static field on ToolboxAdapter, so it shows whatever was selected last. A
        // null selection only logs, and item types other than TABLE and DIAGRAM bind nothing.
        GuideItem toolboxItem = ToolboxAdapter.selectedItem;
        if (toolboxItem == null) {
            logDebug("Null element!");
        } else if (toolboxItem.getType() == GuideItem.ItemType.TABLE) {
            bindTable(toolboxItem);
        } else if (toolboxItem.getType() == GuideItem.ItemType.DIAGRAM) {
            bindDiagram(toolboxItem);
        }
    }

    private void bindFavourite(Favouritable favouritableToolboxItem) {
        favouriteCheckbox.setOnCheckChange(favouriteChangeListener);
        // The box is ticked only when a favourite record exists and its isFavourite
        // returns true.
        if (favouritableToolboxItem.getFavouriteItem() != null) {
            favouriteCheckbox.setChecked(favouritableToolboxItem.getFavouriteItem().isFavourite());
        } else {
            favouriteCheckbox.setChecked(false);
        }
    }

    private void bindDiagram(GuideItem toolboxItem) {
        diagramItem = (DiagramGuideItem) toolboxItem;
        // With two or more pages the pager shows them and the single image and title are hidden;
        // with exactly one page the plain image is used.
        if (diagramItem.getPages().size() > 1) {
            // The stub is inflated only once; later multi-page diagrams reuse the same pager and
            // adapter.
            if (diagramPager == null)
                initDiagramPager();
            imageView.setVisibility(View.GONE);
            diagramPagerContainer.setVisibility(View.VISIBLE);
            diagramPagerAdapter.setDiagram(diagramItem);
            diagramPagerAdapter.notifyDataSetChanged();
            titleView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The container stays null until a multi-page diagram has been shown, hence the check.
            if (diagramPagerContainer != null)
                diagramPagerContainer.setVisibility(View.GONE);
            // Clears the previous bitmap so the last item's image does not show while the new one
            // loads.
            imageView.setImageBitmap(null);
            if (!TextUtils.isEmpty(diagramItem.getDescription())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(Html.fromHtml(diagramItem.getDescription()));
            } else {
                titleView.setVisibility(View.GONE);
            }
            // Requires at least one page, or get(0) throws.
            String path = diagramItem.getPages().get(0).getPath();
            String url = diagramItem.getPages().get(0).getUrl();
            // A single page loads from its path with the memory cache skipped, and the page url is
            // given to loadInto.
            ImageLoader.ImageRequest request = ImageLoader.load(imageView, path);
            request.skipMemoryCache();
            request.loadInto(url);
            // Only single-page diagrams get this click, and it always opens page 0.
            imageView.setOnClickListener(diagramClickListener);
        }
        bindFavourite(diagramItem);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        // Uses the same screen name that ToolboxFragment logs when a row expands: the graphItem or
        // diagramItem prefix plus the description.
        String diagramPath = tracker.getScreenName(diagramItem.getDiagramType() == DiagramGuideItem.DiagramType.GRAPH ? "graphItem" : "diagramItem");
        tracker.logScreen(getActivity(), diagramPath + diagramItem.getDescription());
    }

    private void bindTable(GuideItem toolboxItem) {
        imageView.setVisibility(View.VISIBLE);
        if (diagramPagerContainer != null)
            diagramPagerContainer.setVisibility(View.GONE);
        tableItem = (TableGuideItem) toolboxItem;
        // Clearing diagramItem makes the favourite toggle and openPage act on this table.
        diagramItem = null;
        if (!TextUtils.isEmpty(tableItem.getContent())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(tableItem.getContent()));
        } else {
            titleView.setVisibility(View.GONE);
        }
        String path = tableItem.getPreRenderPath();
        // Table images use the plain load without skipping the cache, unlike single diagram pages.
        ImageLoader.load(imageView, path).into();
        bindFavourite(tableItem);
        imageView.setOnClickListener(tableClickListener);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance();
        String tablePath = tracker.getScreenName("tableItem");
        tracker.logScreen(getActivity(), tablePath + tableItem.getContent());
    }

    private void initDiagramPager() {
        // A ViewStub can be inflated only once, and a second call throws; the diagramPager null
        // check in bindDiagram keeps this to one call.
        View pagerRoot = pagerStub.inflate();
        diagramPager = pagerRoot.findViewById(R.id.diagramViewPager);
        // The container and indicator are looked up in the activity's whole view tree.
        diagramPagerContainer = getActivity().findViewById(R.id.diagramPagerContainer);

        CircleIndicator indicator = getActivity().findViewById(R.id.indicator);

        diagramPagerAdapter = new DiagramThumbAdapter();
        diagramPager.setAdapter(diagramPagerAdapter);
        indicator.setViewPager(diagramPager);
        // The indicator observes the adapter, so its dots follow the page count after each
        // setDiagram and notify.
        diagramPagerAdapter.registerDataSetObserver(indicator.getDataSetObserver());

    }

    OnlyImageCheckbox.OnCheckChangeListener favouriteChangeListener = new OnlyImageCheckbox.OnCheckChangeListener() {
        @Override
        public void onCheckChanged(boolean isChecked) {
            // bindTable clears the diagram, so a diagram set here is the item bound last.
            favouriteController.setFavourite(diagramItem != null ? diagramItem : tableItem, favouriteCheckbox.isChecked());
            Logger.info(tag, "favouriteState: " + favouriteCheckbox.isChecked());
        }
    };

    private View.OnClickListener tableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TableGuideView.openFullScreen(getContext(), tableItem);
        }
    };

    private View.OnClickListener diagramClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DiagramPagerView.openFullScreen(getContext(), diagramItem, 0);
        }
    };

    /**
     * Prefers the diagram, which bindTable clears, so the guide entry opened is the one bound
     * last; with nothing bound it only logs.
     */
    void openPage() {
        RealmBaseGuideItem item;
        if (diagramItem != null) {
            item = diagramItem.getRealmBaseGuideItem();
        } else if (tableItem != null) {
            item = tableItem.getRealmBaseGuideItem();
        } else {
            logDebug("Model is null");
            return;
        }
        openGuideItem(item);
    }
}
