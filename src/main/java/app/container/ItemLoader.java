package app.container;

import java.util.List;

public interface ItemLoader<T> extends ItemSource<T> {
    /**
     * Gets the current list of items from the data source and keeps observing it.
     * Every change of the observed data triggers the
     * <code>listener.onItemsChanged</code> callback method.
     *
     * @return the current {@link List} of items.
     */
    List<T> observeItems(Listener<T> listener);

    /**
     * Stops observing the data loaded by {@link #observeItems}.
     */
    void stopObserving();

    /**
     * Receives the whole converted list after each change. The loaders here call it only when that
     * data is non-empty.
     */
    interface Listener<T> {
        void onItemsChanged(List<T> items);
    }
}
