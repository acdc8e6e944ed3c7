/*
 * A top-level side-menu row that shows a menu item's title and icon and owns an animated panel of
 * SubMenuView rows for the item's children. bind fills the views and builds the child rows.
 * onItemClick then toggles selection: setSelection either expands or collapses the panel through
 * ViewSlideAnimator and rotates the arrow, or, for a leaf item, just restyles the row and reports
 * to the listener. The selected and expanded flags track this state, and children is the list
 * walked by the collapse helpers, by findChild and by SubMenuView's parent lookups.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixbeno.pocketguide.R;
import com.ixbeno.pocketguide.database.MenuItem;
import com.ixbeno.pocketguide.database.UserPreference;
import com.ixbeno.pocketguide.utils.DeviceUtils;

import app.container.MenuSection;

import java.util.ArrayList;
import java.util.List;

public class SectionMenuView extends LinearLayout implements SideMenuExpandable {


  /**
   * Filled by the inflating subclass's onViewChanged; these are null on a bare instance.
   */
  TextView titleView;
  ImageView expandIcon;
  ImageView expandArrow;
  LinearLayout subPanel;

  /**
   * Set in bind and passed to every child row; scrollToChild asks it to bring subPanel into view.
   */
  private ScrollView scrollView;

  private MenuItem menuItem;
  public MenuItemListener listener;
  /**
   * Null until bind runs, so collapseChildren, collapseOthers and collapseAll need bind first;
   * findChild checks for null.
   */
  public List<SubMenuView> children;

  private boolean selected = false;
  /**
   * Starts true, so the first onItemClick skips collapseChildren.
   */
  private boolean expanded = true;

  public SectionMenuView(Context context) {
    super(context);
    init(context);
  }

  void init(Context context) {
    setOrientation(LinearLayout.VERTICAL);
  }

  public MenuItem getMenuItem() {
    return menuItem;
  }

  public void bind(ScrollView scrollView, MenuItem menuItem, MenuItemListener listener) {
    this.scrollView = scrollView;
    this.menuItem = menuItem;
    this.listener = listener;

    titleView.setText(menuItem.getTitle());

    if (menuItem.getIconResId() == null) {
      expandIcon.setImageDrawable(null);
    } else {
      expandIcon.setImageResource(menuItem.getIconResId());
    }

    // Only items with children show the arrow; the style methods and setSelection also branch on
    // getChildCount.
    if (menuItem.getChildCount() > 0) {
      // make expander visible
      expandArrow.setVisibility(View.VISIBLE);
    } else {
      expandArrow.setVisibility(View.GONE);
    }

    // A fresh list on each bind, holding only the rows that pass the premium filter below.
    children = new ArrayList<>();

    // add sub menu item views
    for (int i = 0; i < menuItem.getChildren().size(); i++) {
      // The section is looked up from this item's id, so the check gives the same answer for every
      // i: either all children are added or none are.
      final MenuSection menuSection = MenuSection.fromId(menuItem.getId());

      if (menuSection != null && menuSection.calculatorSection && !UserPreference
          .getUserPreference().getHasPremiumAccess()) {
        continue;
      }

      // Each child comes from InflatedSubMenuView.create, so its view fields are resolved before
      // bind uses them.
      final SubMenuView child = InflatedSubMenuView.create(getContext());

      child.setBackgroundColor(
          androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.sub_menu, null));

      // The same scrollView and listener are handed down, so nested rows scroll the shared
      // ScrollView and report to the same listener.
      child.bind(scrollView, menuItem.getChildren().get(i), listener);
      children.add(child);

      // SubMenuView.toggle collapses the row's siblings before the row opens or activates.
      child.setOnClickListener(view -> onChildClick(child, view));

      subPanel.addView(child,
          new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
  }

  /**
   * Does nothing when the premium filter left no child row in children.
   */
  private void activateFirstChild() {
    if (!selected && children.size() > 0) {
      // only click the first child when not already selected.
      children.get(0).toggle();
    }
  }

  private void onChildClick(SubMenuView child, View view) {
    child.toggle();
  }

  private void applySelectedStyle() {
    titleView.setTextAppearance(titleView.getContext(), R.style.TextMenuSelected);
    titleView.setSelected(true);

    expandIcon.setSelected(true);

    if (menuItem.getChildCount() > 0) {
      expandArrow.setSelected(true);
    }
  }

  private void applyUnselectedStyle() {

    titleView.setTextAppearance(titleView.getContext(), R.style.TextMenuUnselected);
    expandIcon.setSelected(false);

    if (menuItem.getChildCount() > 0) {
      expandArrow.setSelected(false);
    }
  }

  @Override public boolean isExpanded() {
    return this.expanded;
  }

  @Override public void expand(final ViewSlideAnimator.AnimationListener animationListener) {
    // For a leaf item expand does nothing, so neither the flags nor the listener change.
    if (menuItem.getChildCount() > 0) {
      if (listener != null) {
        listener.onItemExpanded(menuItem);
      }
      expanded = true;
      selected = true;

      applySelectedStyle();

      // The wrapper scrolls subPanel into view on each progress step and at the end, then forwards
      // to the caller's listener if one was given.
      ViewSlideAnimator.expandAnimated(subPanel, new ViewSlideAnimator.AnimationListener() {
        @Override
        public void onAnimationEnd(View v) {
          scrollToChild(subPanel, subPanel);

          if (animationListener != null) {
            animationListener.onAnimationEnd(v);
          }
        }

        @Override
        public void onAnimationProgress(View v, int height) {
          scrollToChild(subPanel, subPanel);
          if (animationListener != null) {
            animationListener.onAnimationProgress(v, height);
          }
        }
      });
    }
  }

  public void applyStyle(boolean isSelected) {
    if (isSelected) {
      applySelectedStyle();
    } else {
      applyUnselectedStyle();
    }
  }

  public void collapse(final ViewSlideAnimator.AnimationListener animationListener) {
    if (menuItem.getChildCount() > 0) {
      expanded = false;
      selected = false;

      applyUnselectedStyle();

      ViewSlideAnimator.collapseAnimated(subPanel, new ViewSlideAnimator.AnimationListener() {
        @Override
        public void onAnimationEnd(View v) {
          scrollToChild(SectionMenuView.this, SectionMenuView.this);
          if (animationListener != null) {
            animationListener.onAnimationEnd(v);
          }
        }

        @Override
        public void onAnimationProgress(View v, int height) {
          scrollToChild(subPanel, subPanel);
          if (animationListener != null) {
            animationListener.onAnimationProgress(v, height);
          }
        }
      });
    }
  }

  /**
   * Only resets the title colours of the child rows and, through resetTextColors, of their
   * descendants; nothing is collapsed or animated.
   */
  public void collapseChildren() {
    for (SubMenuView subMenuView : children) {
      subMenuView.applyTextColor(false);
      subMenuView.resetTextColors();
    }
  }

  /**
   * Collapses every child except view, together with each child's nested rows, so only the clicked
   * branch stays open.
   */
  public void collapseOthers(SubMenuView view) {
    // Only collapse sub menu items
    for (SubMenuView subMenuView : children) {
      if (view == subMenuView) {
        continue;
      }
      subMenuView.collapse(null);
      subMenuView.collapseAllSiblings();
    }
  }

  public void collapseAll() {
    for (SubMenuView subMenuView : children) {
      subMenuView.collapse(null);
      subMenuView.collapseAllSiblings();
    }
  }

  /**
   * Depth-first search by id: each child's id is compared first, then the child's own subtree is
   * searched, and the first match or null is returned.
   */
  public SideMenuExpandable findChild(MenuItem menuItem) {
    if (children != null) {
      for (SubMenuView child : children) {
        if (menuItem.getId().equals(child.getMenuItem().getId())) {
          return child;
        }
        SubMenuView result = child.findChild(menuItem);
        if (result != null) {
          return result;
        }
      }
    }

    return null;
  }

  /**
   * Example: for a section with children that is not selected, a tablet first toggles the first
   * child row, then setSelection(true) expands the panel. A leaf section flips its selection and
   * then calls onItemClicked, so listener must be set for leaves.
   */
  void onItemClick() {
    if (!expanded) {
      collapseChildren();
    }

    if (menuItem.getChildCount() > 0) {

      if (DeviceUtils.isTablet(getContext())) {
        activateFirstChild();
      }

      setSelection(!selected);
    } else {
      setSelection(!selected);
      listener.onItemClicked(menuItem);
    }
  }

  void scrollToChild(View parentView, View view) {
    // ScrollView.requestChildFocus scrolls the focused view into sight, so subPanel is brought
    // into view whatever arguments are passed.
    scrollView.requestChildFocus(subPanel, subPanel);
  }

  public void setSelection(boolean isSelected) {
    // For an item with children, selected and expanded are updated inside expand or collapse; for
    // a leaf the flag is set here, and onItemExpanded fires only on a change from unselected to
    // selected.
    if (menuItem.getChildCount() > 0) {

      if (isSelected) {
        expand(null);
        expandArrow.animate().rotation(180f).start();
      } else {
        collapse(null);
        expandArrow.animate().rotation(0f).start();
      }

    } else {
      if (isSelected && !selected && listener != null) {
        listener.onItemExpanded(menuItem);
      }

      selected = isSelected;
      applyStyle(isSelected);
    }
  }
}
