/*
 * Feeds ExpandableGuideView rows to a RecyclerView from an ItemLoader and remembers which
 * positions are expanded, so that recycled rows rebind in the right state. expand() first toggles
 * the expanded rows that are visible, forgets off-screen ones, records the new position and
 * scrolls to it. setLayoutManager must be called before expand, because scrolling reads
 * layoutManagerRef. The listeners are handed to each view when it is created, so they need to be
 * set before rows exist.
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixbeno.pocketguide.base.PocketGuideApp;
import com.ixbeno.pocketguide.utils.DeviceUtils;
import com.ixbeno.pocketguide.view.base.BaseItemAdapter;
import com.ixbeno.pocketguide.view.base.BaseViewHolder;
import com.ixbeno.pocketguide.view.guides.menu.ExpandableGuideMenuView;

import app.container.ItemLoader;
import app.guide.items.GuideItem;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ToolboxAdapter extends BaseItemAdapter<GuideItem, ExpandableGuideView>
{
  /**
   * Holds positions rather than items; it is cleared whenever the data source changes, because old
   * indices would no longer match.
   */
  private Set<Integer> expandedPositions = new HashSet<>();

  /**
   * A weak reference, so the adapter does not keep the layout manager alive.
   */
  private WeakReference<LinearLayoutManager> layoutManagerRef;
  /**
   * Scrolled rows land 20 dp below the top edge.
   */
  private int scrollOffset;

  private OnItemClickListener goToPageListener;
  private ExpandableGuideMenuView.OnExpandListener onExpandListener;
  /**
   * Static, and written by ExpandableGuideView.toggleDropdown on tablets.
   */
  public static GuideItem selectedItem;
  /**
   * A one-shot flag, consumed by the next row that binds.
   */
  private boolean pendingExpand;

  public ToolboxAdapter(ItemLoader<GuideItem> dataSource)
  {
    super();
    setDataSource(dataSource);
    scrollOffset = (int) DeviceUtils.dpToPx(PocketGuideApp.getInstance().getApplicationContext(), 20);
  }

  public ToolboxAdapter(ItemLoader<GuideItem> dataSource, OnItemClickListener goToPageListener)
  {
    this(dataSource);
    this.goToPageListener = goToPageListener;
  }

  /**
   * Example: positions 2 and 9 are stored and rows 0 to 5 are visible. Row 2's view is toggled and
   * rebound, and 9 is removed from the set.
   */
  private void refreshExpandedItems()
  {
    if(layoutManagerRef == null) // not set
      return;

    LinearLayoutManager layoutManager = layoutManagerRef.get();
    if(layoutManager == null) // weakreference expired
      return;

    // The visible range is inclusive at both ends.
    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

    // toggle expanded items that are visible, forget the others
    Iterator<Integer> iterator = expandedPositions.iterator();
    while(iterator.hasNext())
    {
      Integer expandedIndex = iterator.next();
      if(expandedIndex >= firstVisibleItemPosition && expandedIndex <= lastVisibleItemPosition)
      {
        ExpandableGuideView view = (ExpandableGuideView) layoutManager.findViewByPosition(expandedIndex);
        view.toggleDropdown();
        notifyItemChanged(expandedIndex);
      }
      else
      {
        iterator.remove(); // remove since item isn't visible
      }
    }
  }

  private void scrollToWithOffset(int position)
  {
    LinearLayoutManager layoutManager = layoutManagerRef.get();
    if(layoutManager != null)
      layoutManager.scrollToPositionWithOffset(position, scrollOffset);
  }

  public void expand(int position)
  {
    refreshExpandedItems();
    expandedPositions.add(position);

    scrollToWithOffset(position);
  }

  /**
   * pendingExpand applies to whichever row binds first after it is set, and is then cleared.
   */
  @Override public void onBindViewHolder(BaseViewHolder<ExpandableGuideView> holder, int position)
  {
    ExpandableGuideView view = holder.getView();
    boolean isExpanded = expandedPositions.contains(position);
    view.bind(items.get(position), isExpanded, position);

    if(pendingExpand)
    {
      pendingExpand = false;
      view.toggleDropdown();
    }
  }

  @Override protected ExpandableGuideView createView(ViewGroup container, int viewType)
  {
    ExpandableGuideView view = ToolboxItemView.create(container.getContext());
    view.setOnExpandListener(onExpandListener);
    view.setGoToPageClickListener(goToPageListener);
    return view;
  }

  public void collapse(int position)
  {
    // Set has only remove(Object), so the int is boxed and removed as a value.
    expandedPositions.remove(position);
  }

  public void setDataSource(ItemLoader<GuideItem> dataSource)
  {
    if(expandedPositions != null)
    {
      expandedPositions.clear();
    }
    else
    {
      expandedPositions = new HashSet<>();
    }

    // observeItems returns the current list, and the listener swaps in later lists and redraws
    // everything.
    items = dataSource.observeItems(new ItemLoader.Listener<GuideItem>()
    {
      @Override public void onItemsChanged(List<GuideItem> newItems)
      {
        items = newItems;
        notifyDataSetChanged();
      }
    });

    notifyDataSetChanged();
  }

  public void setPendingExpand(boolean shouldExpand)
  {
    this.pendingExpand = shouldExpand;
  }

  public void setLayoutManager(LinearLayoutManager layoutManager)
  {
    this.layoutManagerRef = new WeakReference<>(layoutManager);
  }

  public void setOnExpandListener(ExpandableGuideMenuView.OnExpandListener onExpandListener)
  {
    this.onExpandListener = onExpandListener;
  }
}
