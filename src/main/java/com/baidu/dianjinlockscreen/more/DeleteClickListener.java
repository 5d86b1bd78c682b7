/*
 * Removes one wallpaper from the adapter when a tile's close button is clicked, using the position
 * bound at construction.
 */
package com.baidu.dianjinlockscreen.more;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener{
    final DefineWallPaperAdapter adapter;
    final int position;

    DeleteClickListener(DefineWallPaperAdapter adapter, int pos) {
        this.adapter = adapter;
        this.position = pos;
    }

    @Override
    public final void onClick(View v) {
        adapter.removePath(position);
    }
}
