package com.dranevan.quransearch.activity;

import android.widget.TextView;

/**
 * Used For the Custom Adapter List View
 */
class ViewHolder {
    /**
     * The text view of one row in the custom adapter's list.
     */
    public TextView textView;
}
