/*
 * Lets an item view fill itself from one GuideItem when bound.
 */
package com.ixbeno.pocketguide.view.base;

import app.guide.items.GuideItem;

public interface ItemBinder<T extends GuideItem> {
    void bind(T item);
}
