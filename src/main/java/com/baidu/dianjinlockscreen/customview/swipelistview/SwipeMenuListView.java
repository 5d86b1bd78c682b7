/*
 * Wraps any adapter so that each row is a MenuRow. A MenuRow is a frame holding the adapter's
 * view, with a hidden button strip at its right end built from the SwipeMenuCreator.
 * dispatchTouchEvent finds a horizontal swipe on release and calls showMenu. showMenu keeps
 * openRow to the single visible menu. A tap on a strip button closes the menu and reports the
 * row's position and the button's index to the listener.
 */
package com.baidu.dianjinlockscreen.customview.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows show a menu from the creator at their right end when swiped left; a swipe
 * right or another row's swipe hides it. A tap on a menu item reports the row and item index.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * This is the only row whose menu is visible, or null when none is.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows from an earlier adapter are gone, so no menu can be open.
        openRow = null;
        super.setAdapter(new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // A swipe needs a horizontal distance above the touch slop and larger than the
            // vertical distance. For a down at (300,100) and an up at (150,110), dx = -150 and dy
            // = 10, so the row under the down point shows its menu. A right swipe hides it.
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                // When no row is under the point, pointToPosition gives -1, so getChildAt returns
                // null and nothing happens. The same happens for views that aren't a MenuRow, such
                // as headers.
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                if (row instanceof MenuRow) {
                    showMenu((MenuRow) row, dx < 0);
                }
                // A swipe is not a click on the row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Any open menu closes first, so opening a row also closes the menu of another row. A call
     * with false closes whichever row is open, not only the given one.
     */
    final void showMenu(MenuRow row, boolean show) {
        if (openRow != null) {
            openRow.menu.setVisibility(View.GONE);
            openRow = null;
        }
        if (show) {
            row.menu.setVisibility(View.VISIBLE);
            openRow = row;
        }
    }

    /** A row: the adapter's view with the menu laid over its right end. */
    final class MenuRow extends FrameLayout {
        View content;
        final LinearLayout menu;
        int position;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            menu = new LinearLayout(getContext());
            SwipeMenu swipeMenu = new SwipeMenu();
            // The creator runs once per new row, not once per position. A recycled row keeps the
            // buttons it was built with.
            if (menuCreator != null) {
                menuCreator.createMenu(swipeMenu);
            }
            for (int i = 0; i < swipeMenu.items.size(); i++) {
                View itemView = swipeMenu.items.get(i).view;
                itemView.setOnClickListener(new ItemClickListener(this, i));
                menu.addView(itemView);
            }
            menu.setVisibility(View.GONE);
            // The strip is added after the content, so it draws over the content's right end.
            addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                    Gravity.RIGHT));
        }
    }

    final class ItemClickListener implements View.OnClickListener {
        final MenuRow row;
        final int index;

        ItemClickListener(MenuRow row, int index) {
            this.row = row;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The menu closes before the listener runs, which leaves openRow null during the
            // callback.
            showMenu(row, false);
            if (menuItemClickListener != null) {
                menuItemClickListener.onMenuItemClick(row.position, index);
            }
        }
    }

    /** Wraps each row of the given adapter in a MenuRow. */
    final class MenuAdapter extends BaseAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The list recycles only views that this adapter returned, so any convertView is a
            // MenuRow.
            MenuRow row = (MenuRow) convertView;
            if (row == null) {
                row = new MenuRow(adapter.getView(position, null, parent));
            } else {
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.removeView(row.content);
                    // The new content goes in at index 0, so the menu stays on top.
                    row.addView(content, 0);
                    row.content = content;
                }
                // A recycled row now shows another item, so its open menu is closed.
                if (row == openRow) {
                    showMenu(row, false);
                }
            }
            // The position is set on every bind, so a button tap reports the item the row shows
            // now, not the item it was built for.
            row.position = position;
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go to the wrapped adapter, so its notifyDataSetChanged refreshes this
            // list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
