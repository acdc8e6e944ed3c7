/*
 * Shows one guide item, either a table or a diagram, as a list row with titles, a favourite toggle
 * and a dropdown that holds a preview image or a multi-page pager. bind() clears the previous item
 * and then branches on device type. On phones it sets the dropdown state and routes to
 * bindTableItem or bindDiagramItem; on tablets it only records the item and sets the titles.
 * toggleDropdown() either animates the dropdown and reports each stage to the expand listener, or
 * on tablets publishes the item through ToolboxAdapter.selectedItem. The view fields and
 * favouriteStore are assigned by ToolboxItemView after inflation, so binding and toggling must
 * come after that.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.guides.DiagramGuideItem;
import com.ixbeno.pocketguide.database.guides.TableGuideItem;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.utils.Logger;
import com.ixbeno.pocketguide.view.component.OnlyImageCheckbox;
import com.ixbeno.pocketguide.view.guides.component.TableGuideView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramPagerView;
import com.ixbeno.pocketguide.view.guides.component.diagram.DiagramThumbAdapter;
import com.ixbeno.pocketguide.view.guides.menu.ExpandableGuideMenuView;
import com.ixbeno.pocketguide.view.image.ImageLoader;
import com.ixbeno.pocketguide.view.sidemenu.EmptyAnimationListener;
import com.ixbeno.pocketguide.view.sidemenu.ViewSlideAnimator;

import app.favourites.FavouritesLoader;
import app.favourites.Favouritable;
import app.guide.items.GuideItem;

import me.relex.circleindicator.CircleIndicator;

public class ExpandableGuideView extends LinearLayout
{
  private static final String TAG = ExpandableGuideView.class.getCanonicalName();

  // Main dropdown container
  ViewGroup dropdownContainer;
  ImageView expanderArrow;
  TextView sectionTitle;
  TextView componentTitle;
  ViewGroup mainContainer;

  // Image
  ImageView toolboxImage;
  ViewStub pagerStub;
  OnlyImageCheckbox favouriteCheckbox;
  TextView pageTitle;

  private ExpandableGuideMenuView.OnExpandListener onExpandListener;
  private ViewPager diagramPager;
  private ViewGroup diagramPagerContainer;
  private DiagramThumbAdapter diagramPagerAdapter;
  /**
   * Adapter position from the last bind; it is passed back unchanged in every expand listener
   * callback.
   */
  private int position;

  /**
   * Assigned in ToolboxItemView.init; written on each favourite toggle.
   */
  FavouritesLoader favouriteStore;
  /**
   * After bind, at most one of diagramItem and tableItem is non-null. bind clears both first, and
   * an item of any other type leaves both null.
   */
  private DiagramGuideItem diagramItem;
  private TableGuideItem tableItem;

  /**
   * Prefers the diagram when one is bound, and stores the checkbox's current state rather than the
   * callback argument.
   */
  OnlyImageCheckbox.OnCheckChangeListener favouriteChangeListener = new OnlyImageCheckbox.OnCheckChangeListener()
  {
    @Override public void onCheckChanged(boolean isChecked)
    {
      favouriteStore.setFavourite((diagramItem != null) ? diagramItem : tableItem, favouriteCheckbox.isChecked());
      Logger.info(TAG, "favouriteState: " + favouriteCheckbox.isChecked());
    }
  };

  public ExpandableGuideView(Context context) { super(context); }

  /**
   * An item with no favourite record shows as unchecked.
   */
  private void bindFavouriteState(Favouritable item)
  {
    favouriteCheckbox.setOnCheckChange(favouriteChangeListener);
    if (item.getFavouriteItem() != null)
    {
      favouriteCheckbox.setChecked(item.getFavouriteItem().isFavourite());
    }
    else
    {
      favouriteCheckbox.setChecked(false);
    }
  }

  /**
   * Rows are recycled, so both item fields are reset before the new item is stored; otherwise
   * click and favourite handlers could act on the previous item. On tablets no image, pager or
   * favourite state is bound here.
   */
  public void bind(GuideItem item, boolean shouldToggle, int position)
  {
    this.position = position;
    this.diagramItem = null;
    this.tableItem = null;

    if (!DeviceUtils.isTablet(getContext()))
    {
      if (shouldToggle)
      {
        dropdownContainer.setVisibility(VISIBLE);
        // The height is set directly, without animation, so a recycled row that was expanded
        // reopens at full size at once.
        dropdownContainer.getLayoutParams().height = getTargetHeightForDropdownContainer();
      }
      else
      {
        dropdownContainer.setVisibility(GONE);
      }

      rotateExpander(shouldToggle);

      // main section title
      sectionTitle.setText(item.getSection().getTitle());

      if (item.getType() == GuideItem.ItemType.TABLE)
      {
        bindTableItem(item);
      }
      else if (item.getType() == GuideItem.ItemType.DIAGRAM)
      {
        bindDiagramItem(item);
      }
    }
    else
    {
      sectionTitle.setText(item.getSection().getTitle());

      if (item.getType() == GuideItem.ItemType.TABLE)
      {
        tableItem = (TableGuideItem) item;
      }
      else if (item.getType() == GuideItem.ItemType.DIAGRAM)
      {
        diagramItem = (DiagramGuideItem) item;
      }

      // Table names are shown as plain text and diagram names are parsed as HTML; when neither
      // name is present the title is an empty string.
      CharSequence componentTitle;
      if (tableItem != null && tableItem.getName() != null)
      {
        componentTitle = tableItem.getName();
      }
      else if (diagramItem != null && diagramItem.getName() != null)
      {
        componentTitle = Html.fromHtml(diagramItem.getName());
      }
      else
      {
        componentTitle = "";
      }

      this.componentTitle.setText(componentTitle);
    }
  }

  private void bindDiagramItem(GuideItem item)
  {
    this.diagramItem = (DiagramGuideItem) item;
    // component title
    componentTitle.setText(diagramItem.getName() != null ? Html.fromHtml(diagramItem.getName()) : ""); // TODO do actually need to do this?
    // Only diagrams with more than one page use the pager. It is inflated lazily on the first such
    // diagram and reused afterwards, because diagramPager then stays non-null.
    if (diagramItem.getPages().size() > 1)
    {
      if(diagramPager == null)
        initDiagramPager();

      toolboxImage.setVisibility(GONE);
      pageTitle.setVisibility(GONE);
      diagramPagerContainer.setVisibility(VISIBLE);
      diagramPagerAdapter.setDiagram(diagramItem);
      diagramPagerAdapter.notifyDataSetChanged();
    }
    else
    {
      toolboxImage.setVisibility(VISIBLE);
      // The container is null until some multi-page diagram has inflated the stub.
      if (diagramPagerContainer != null)
        diagramPagerContainer.setVisibility(GONE);

      // Clears the bitmap so the previous item's image is not left in place while the new request
      // runs.
      toolboxImage.setImageBitmap(null);

      if (!TextUtils.isEmpty(diagramItem.getName()))
      {
        pageTitle.setVisibility(VISIBLE);
        pageTitle.setText(Html.fromHtml(diagramItem.getName()));
      }
      else
      {
        pageTitle.setVisibility(GONE);
      }

      // Only page 0 is shown. This expects at least one page; otherwise get(0) throws.
      String toolboxImagePath = diagramItem.getPages().get(0).getPath();
      String toolboxImageURL = diagramItem.getPages().get(0).getUrl();
      ImageLoader.ImageRequest imageRequest = ImageLoader.load(toolboxImage, toolboxImagePath);
      imageRequest.skipMemoryCache();
      imageRequest.loadInto(toolboxImageURL);

      // A tap opens the full-screen diagram, starting at page 0.
      toolboxImage.setOnClickListener(diagramClickListener);
    }
    bindFavouriteState(diagramItem); // bind favourite state
  }

  // regular table item,
  // callbacks: open fullscreen
  private void bindTableItem(GuideItem item)
  {
    // Tables always show a single pre-rendered image, so a pager left visible by an earlier
    // diagram on this recycled row is hidden.
    toolboxImage.setVisibility(VISIBLE);
    if (diagramPagerContainer != null)
      diagramPagerContainer.setVisibility(GONE);

    this.tableItem = (TableGuideItem) item;
    componentTitle.setText(tableItem.getName() != null ? tableItem.getName() : ""); //TODO html needed?

    if (!TextUtils.isEmpty(tableItem.getName()))
    {
      pageTitle.setVisibility(VISIBLE);
      pageTitle.setText(Html.fromHtml(tableItem.getName()));
    }
    else
    {
      pageTitle.setVisibility(GONE);
    }

    String tableImagePath = tableItem.getPreRenderPath();
    ImageLoader.ImageRequest imageRequest = ImageLoader.load(toolboxImage, tableImagePath);
    imageRequest.skipMemoryCache();
    imageRequest.into();

    bindFavouriteState(tableItem); // bind favourite state
    toolboxImage.setOnClickListener(tableClickListener);
  }

  /**
   * Both click listeners read the item fields at click time, so they follow whatever was bound
   * last.
   */
  private View.OnClickListener tableClickListener = new View.OnClickListener()
  {
    @Override public void onClick(View v)
    {
      TableGuideView.openFullScreen(getContext(), tableItem);
    }
  };

  private View.OnClickListener diagramClickListener = new View.OnClickListener()
  {
    @Override public void onClick(View v)
    {
      DiagramPagerView.openFullScreen(getContext(), diagramItem, 0);
    }
  };

  /**
   * ViewStub.inflate replaces the stub and cannot be repeated, so this runs only while
   * diagramPager is null. The indicator observes the adapter, which lets its dots update when
   * bindDiagramItem calls notifyDataSetChanged.
   */
  private void initDiagramPager()
  {
    diagramPager = (ViewPager) pagerStub.inflate()
      .findViewById(R.id.diagramViewPager);
    diagramPagerContainer = findViewById(R.id.diagramPagerContainer);
    CircleIndicator pageIndicator = findViewById(R.id.indicator);

    diagramPagerAdapter = new DiagramThumbAdapter();
    diagramPager.setAdapter(diagramPagerAdapter);
    pageIndicator.setViewPager(diagramPager);
    diagramPagerAdapter.registerDataSetObserver(pageIndicator.getDataSetObserver());
  }

  /**
   * Only phones are forced to vertical; on tablets the existing orientation is kept.
   */
  void applyOrientation()
  {
    if(!DeviceUtils.isTablet(getContext()))
    {
      this.setOrientation(LinearLayout.VERTICAL);
    }
  }

  /**
   * Screen height plus 50 dp, converted to pixels. For example, a 1920 px screen where the 50 dp
   * converts to 150 px gives 2070.
   */
  public int getTargetHeightForDropdownContainer()
  {
    return (int) (DeviceUtils.getScreenSize().y + DeviceUtils.dpToPx(getContext(), 50));
  }

  public void rotateExpander(boolean shouldRotate)
  {
    // Rotated 180 degrees while expanded and 0 when collapsed.
    expanderArrow.setRotation(shouldRotate ? 180 : 0);
  }

  void notifyGoToPageClicked()
  {
    if (goToPageListener != null)
    {
      // Reports the bound item, preferring the diagram over the table.
      goToPageListener.onItemClick(this, (diagramItem == null) ? tableItem : diagramItem);
    }
  }

  public void toggleDropdown()
  {
    if (!DeviceUtils.isTablet(getContext()))
    {
      // Collapse path. The listener hears the start with height 0 before the animation runs, and
      // visibility becomes GONE only when the animation ends so the shrinking stays visible. No
      // finish callback is sent for a collapse.
      if (dropdownContainer.getVisibility() == VISIBLE)
      {
        rotateExpander(false);

        if (onExpandListener != null)
          onExpandListener.onExpandStarted(this, position, false, 0);

        ViewSlideAnimator.collapseAnimated(dropdownContainer, new EmptyAnimationListener()
        {
          @Override public void onAnimationEnd(View view)
          {
            dropdownContainer.setVisibility(GONE);
          }
        });
      }
      else
      {
        rotateExpander(true);
        // The dropdown is made visible before animating so its growth can be seen. The same
        // targetHeight is reported at start, on each progress step and at the end.
        dropdownContainer.setVisibility(VISIBLE);

        final int targetHeight = getTargetHeightForDropdownContainer();

        if (onExpandListener != null)
          onExpandListener.onExpandStarted(this, position, true, targetHeight);

        ViewSlideAnimator.animateToHeight(dropdownContainer, targetHeight, new EmptyAnimationListener()
        {
          @Override public void onAnimationEnd(View view)
          {
            if (onExpandListener != null)
              onExpandListener.onExpandFinished(ExpandableGuideView.this, position, true, targetHeight);
          }

          @Override public void onAnimationProgress(View view, int height)
          {
            super.onAnimationProgress(view, height);

            if (onExpandListener != null)
              onExpandListener.onChildScrolled(ExpandableGuideView.this, position, targetHeight);
          }
        });
      }
    }
    else
    {
      // Tablets do not animate. The static field is shared by all rows and adapters, and the
      // listener hears a start with expanded false and height 0.
      GuideItem selectedItem = (diagramItem == null) ? tableItem : diagramItem;
      ToolboxAdapter.selectedItem = selectedItem;
      if (onExpandListener != null)
        onExpandListener.onExpandStarted(this, position, false, 0);
    }
  }

  private OnItemClickListener goToPageListener;
  public void setGoToPageClickListener(OnItemClickListener listener)
  {
    this.goToPageListener = listener;
  }

  public void setOnExpandListener(ExpandableGuideMenuView.OnExpandListener onExpandListener)
  {
    this.onExpandListener = onExpandListener;
  }
}
