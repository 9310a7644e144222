/*
 * Load callback: onError with a message must be implemented, and onSuccess is optional, empty by
 * default.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

public interface OnADLoadListener {
    void onError(String msg);

    default void onSuccess() {
    }
}
