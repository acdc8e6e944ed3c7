package app.container;

import java.util.List;

/**
 * ItemLoader extends this with ongoing observation of the same data.
 */
public interface ItemSource<T> {
    /**
     * Gets the current list of items from the data source.
     *
     * @return the current {@link List} of items.
     */
    List<T> getItems();
}
