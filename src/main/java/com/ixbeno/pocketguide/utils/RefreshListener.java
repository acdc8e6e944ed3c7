package com.ixbeno.pocketguide.utils;

/**
 * Listener notified when content should be refreshed
 */
public interface RefreshListener {
    /**
     * Carries no data; implementers reload whatever they display themselves.
     */
    void refresh();
}
