package com.ixbeno.pocketguide.view.component.fastalphabet;

import java.util.HashMap;

/**
 * Interface which must be implemented by adapter, which uses {@link FastScrollAlphabetRecyclerView}.
 */
public interface FastScrollRecyclerViewInterface {
    /**
     * Keys are index labels, matched in uppercase, and values are adapter positions. Returning
     * null postpones building the index.
     */
    HashMap<String, Integer> getSectionIndex();
}
