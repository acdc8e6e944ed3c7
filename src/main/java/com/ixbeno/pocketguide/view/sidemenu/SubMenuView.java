/*
 * A nested side-menu row that can hold further SubMenuView rows in an animated subPanel. bind sets
 * the title, shows the expander when the item has children, and builds the child rows recursively.
 * toggle is the click entry point: notifyParents first collapses sibling rows through the nearest
 * SideMenuExpandable ancestor. After that, a row with children expands or collapses, while a leaf
 * row is highlighted along with its nearest ancestor and is reported through onItemClicked.
 * Highlighting lives only in the title text colour, which applyTextColor switches.
 */
package com.ixbeno.pocketguide.view.sidemenu;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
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

public class SubMenuView extends LinearLayout implements SideMenuExpandable {

  TextView titleView;
  ImageView expandIcon;

  private ScrollView scrollView;
  LinearLayout subPanel;

  /**
   * Open or closed state read by toggle and activateFirstChild; expand, collapse and setSelection
   * write it.
   */
  private boolean expanded = false;

  private MenuItem menuItem;
  private MenuItemListener listener;

  /**
   * Filled by the inflating subclass at construction.
   */
  int selectedTextColor;
  int unselectedTextColor;

  /**
   * Unlike in SectionMenuView, this list is created at field initialisation, so the walk helpers
   * work before bind; bind appends to it.
   */
  public List<SubMenuView> children = new ArrayList<>();

  public SubMenuView(Context context) {
    super(context);
    init(context);
  }

  void init(Context context) {
    setOrientation(LinearLayout.VERTICAL);
  }

  public MenuItem getMenuItem() {
    return menuItem;
  }

  public void bind(
      ScrollView scrollView,
      MenuItem menuItem,
      MenuItemListener listener) {

    this.menuItem = menuItem;
    this.scrollView = scrollView;
    this.listener = listener;

    titleView.setText(menuItem.getTitle());

    // The icon is only made visible here and is never hidden, so leaf rows keep the visibility set
    // in the layout.
    if (menuItem.getChildCount() > 0) {
      // make expander visible
      expandIcon.setVisibility(VISIBLE);
    }

    // add sub menu item views
    for (int i = 0; i < menuItem.getChildren().size(); i++) {
      final MenuItem child = menuItem.getChildren().get(i);

      // The premium check uses each child's own id, so individual calculator rows are skipped when
      // premium access is off.
      final MenuSection menuSection = MenuSection.fromId(
          child.getId());

      if (menuSection != null && menuSection.calculatorSection &&
          !UserPreference.getUserPreference().getHasPremiumAccess()) {
        continue;
      }

      SubMenuView view = InflatedSubMenuView.create(getContext());
      // bind recurses: each child builds its own children before it is added to subPanel.
      view.bind(scrollView, child, listener);

      view.setBackgroundColor(
          androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.sub_sub_menu, null));

      children.add(view);

      view.setOnClickListener((View innerView) -> onChildClick(view, innerView));

      subPanel.addView(
          view,
          new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
  }

  /**
   * Does nothing when the premium filter left no child row in children.
   */
  private void activateFirstChild() {
    if (!expanded && children.size() > 0) {
      // only click the first child when not already active.
      children.get(0).toggle();
    }
  }

  @Override public boolean isExpanded() {
    return false;
  }

  @Override public void expand(final ViewSlideAnimator.AnimationListener animationListener) {
    // On tablets, expanding also highlights this row and its nearest ancestor and colours the
    // first child's title.
    if (DeviceUtils.isTablet(getContext())) {
      activate();

      if (children.size() > 0) {
        children.get(0).applyTextColor(true);
      }
    }
    expanded = true;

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

    // Rotates the expander 180 degrees; collapse rotates it back to 0.
    expandIcon.animate().rotation(180f).start();
  }

  /**
   * Collapses every child except view and, recursively, all of their children; passing null
   * collapses them all.
   */
  public void collapseSiblings(SubMenuView view) {
    for (SubMenuView subMenuView : children) {
      if (view == subMenuView) {
        continue;
      }
      subMenuView.collapse(null);
      subMenuView.collapseAllSiblings();
    }
  }

  public void collapseAllSiblings() {
    collapseSiblings(null);
  }

  /**
   * Walks up from viewParent, itself included, and returns the first SectionMenuView, or null once
   * the root is passed. collapseParentSection passes this row, which is not a SectionMenuView, so
   * the search moves upward.
   */
  public SectionMenuView findSectionParent(ViewParent viewParent) {
    if (viewParent == null) {
      return null;
    }

    if (viewParent instanceof SectionMenuView) {
      return (SectionMenuView) viewParent;
    } else {
      return findSectionParent(viewParent.getParent());
    }
  }

  /**
   * Same walk for any SideMenuExpandable; callers pass getParent() so that this row itself is not
   * matched.
   */
  public SideMenuExpandable findExpandableParent(ViewParent viewParent) {
    if (viewParent == null) {
      return null;
    }

    if (viewParent instanceof SideMenuExpandable) {
      return (SideMenuExpandable) viewParent;
    } else {
      return findExpandableParent(viewParent.getParent());
    }
  }

  /**
   * Sets every descendant title to the unselected colour, depth first.
   */
  public void resetTextColors() {
    for (SubMenuView subMenuView : children) {
      subMenuView.applyTextColor(false);
      subMenuView.resetTextColors();
    }
  }

  public void collapseParentSection() {
    SectionMenuView sectionMenuView = findSectionParent(this);
    if (sectionMenuView != null) {
      sectionMenuView.collapseChildren();
    }
  }

  /**
   * Matches by reference, whereas SectionMenuView.findChild compares ids.
   */
  public SubMenuView findChild(MenuItem menuItem) {
    if (children != null) {
      for (SubMenuView child : children) {
        if (child.getMenuItem() == menuItem) {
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

  public void applyTextColor(boolean isActive) {
    titleView.setTextColor(
        isActive ? selectedTextColor : unselectedTextColor);
  }

  /**
   * Only the nearest expandable ancestor is highlighted, not the whole chain.
   */
  public void highlightAncestors() {
    SideMenuExpandable expandableParent = findExpandableParent(getParent());

    if (expandableParent == null) {
      return;
    }

    if (expandableParent instanceof SubMenuView) {
      ((SubMenuView) expandableParent).applyTextColor(true);
    }

    if (expandableParent instanceof SectionMenuView) {
      ((SectionMenuView) expandableParent).applyStyle(true);
    }
  }

  /**
   * The section first resets all of its rows' colours, then the nearest ancestor and this row are
   * highlighted, which clears any earlier highlight elsewhere.
   */
  public void activate() {
    collapseParentSection();
    highlightAncestors();
    applyTextColor(true);
  }

  public void collapse(final ViewSlideAnimator.AnimationListener animationListener) {
    expanded = false;

    ViewSlideAnimator.collapseAnimated(subPanel, new ViewSlideAnimator.AnimationListener() {
      @Override
      public void onAnimationEnd(View v) {

        if (scrollView != null) {
          scrollToChild(SubMenuView.this, SubMenuView.this);
        }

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

    expandIcon.animate().rotation(0f).start();
  }

  /**
   * Example: clicking a closed row with children on a phone collapses its siblings, then
   * setSelection(true) expands it. A leaf row instead runs activate and then onItemClicked, so
   * bind must have set listener.
   */
  void toggle() {
    // closes the sibling menu items.
    notifyParents();

    if (menuItem.getChildCount() > 0) {

      if (DeviceUtils.isTablet(getContext())) {
        // the first child is always expanded for tablets
        activateFirstChild();
      }

      setSelection(!expanded);
    } else {
      // fire the event before the listener
      activate();

      listener.onItemClicked(menuItem);
    }
  }

  void scrollToChild(View parent, View view) {
    scrollView.requestChildFocus(subPanel, subPanel);
  }

  private void notifyParents() {
    SideMenuExpandable parent = findExpandableParent(getParent());

    // Either kind of parent collapses its other child rows and their subtrees, leaving this row
    // untouched.
    if (parent instanceof SubMenuView) {
      ((SubMenuView) parent).collapseSiblings(this);
    }

    if (parent instanceof SectionMenuView) {
      ((SectionMenuView) parent).collapseOthers(this);
    }
  }

  private void onChildClick(SubMenuView view, View innerView) {
    view.toggle();
  }

  public void setSelection(boolean isSelected) {
    // Set here even for leaves; for rows with children, expand or collapse then writes the same
    // value again.
    expanded = isSelected;

    if (menuItem.getChildCount() > 0) {
      if (isSelected) {
        expand(null);
      } else {
        collapse(null);
      }
    }
  }
}
