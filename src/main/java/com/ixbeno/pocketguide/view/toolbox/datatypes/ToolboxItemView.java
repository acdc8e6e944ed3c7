/*
 * A concrete row that is built in code. create() constructs it and calls onFinishInflate, which
 * inflates toolbox_item_view into the view once and then triggers onViewChanged to fill the
 * parent's view fields and click handlers. The constructor alone leaves those fields unset, so
 * instances should come from create().
 */
package com.ixbeno.pocketguide.view.toolbox.datatypes;

import android.content.Context;
import android.view.View;

import com.ixbeno.pocketguide.R;

import app.favourites.SharedFavouritesLoader;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ToolboxItemView extends ExpandableGuideView implements
  HasViews,
  OnViewChangedListener
{
  /**
   * Guards against inflating the layout a second time if onFinishInflate runs again.
   */
  private boolean _inflated = false;
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  private void init()
  {
    // registerOnViewChangedListener adds to the current global notifier, so viewBinder is swapped
    // in first to receive this registration. The previous notifier is then restored.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewBinder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    favouriteStore = SharedFavouritesLoader.getInstance(getContext());
    applyOrientation();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }


  public ToolboxItemView(Context context)
  {
    super(context);
    init();
  }

  public static ExpandableGuideView create(Context context)
  {
    ToolboxItemView instance = new ToolboxItemView(context);
    instance.onFinishInflate();
    return instance;
  }

  @Override public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  @Override public void onViewChanged(HasViews viewRef)
  {
    expanderArrow = viewRef.internalFindViewById(R.id.subsectionExpander);
    sectionTitle = viewRef.internalFindViewById(R.id.sectionTitle);
    componentTitle = viewRef.internalFindViewById(R.id.componentTitle);
    dropdownContainer = viewRef.internalFindViewById(R.id.dropdownContainer);
    mainContainer = viewRef.internalFindViewById(R.id.mainContainer);
    toolboxImage = viewRef.internalFindViewById(R.id.toolboxImage);
    pagerStub = viewRef.internalFindViewById(R.id.pagerStub);
    favouriteCheckbox = viewRef.internalFindViewById(R.id.favouriteCheckbox);
    pageTitle = viewRef.internalFindViewById(R.id.pageTitle);
    {
      // The go-to-page button may be absent from the layout, hence the null check.
      View view = viewRef.internalFindViewById(R.id.goToPageButton);
      if (view != null)
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _view) {
              ToolboxItemView.this.notifyGoToPageClicked();
            }
          });
    }
    {
      // Tapping the main container opens or closes the dropdown.
      View view = mainContainer;
      if (view != null)
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View _view) {
              ToolboxItemView.this.toggleDropdown();
            }
          });
    }
  }

  @Override public void onFinishInflate()
  {
    if (!_inflated)
    {
      _inflated = true;
      // Children must be inflated before the notification, so that the lookups in onViewChanged
      // find them.
      inflate(getContext(), R.layout.toolbox_item_view, this);
      viewBinder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
}
