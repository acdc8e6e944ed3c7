package com.ixbeno.pocketguide.view.sidemenu;

/**
 * Common type for section and sub-menu rows, so SubMenuView can walk up to its nearest expandable
 * ancestor.
 */
public interface SideMenuExpandable {
    void expand(ViewSlideAnimator.AnimationListener animationListener);

    boolean isExpanded();
}
