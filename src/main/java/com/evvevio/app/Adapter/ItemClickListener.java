/*
 * Callback reporting a tapped view, its list position and whether the press was long.
 */
package com.evvevio.app.Adapter;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position, boolean isLongClick);

}
