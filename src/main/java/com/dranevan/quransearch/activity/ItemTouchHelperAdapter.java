/*
 * Callback for swipe removal of the row at a given position.
 */
package com.dranevan.quransearch.activity;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);
}
