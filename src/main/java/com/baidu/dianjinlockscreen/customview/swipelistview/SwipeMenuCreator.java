package com.baidu.dianjinlockscreen.customview.swipelistview;

/**
 * Fills the swipe menu of one list row.
 */
public interface SwipeMenuCreator {
    void createMenu(SwipeMenu menu);
}
