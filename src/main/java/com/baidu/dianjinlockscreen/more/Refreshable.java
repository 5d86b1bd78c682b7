/*
 * Declares one no-argument refresh method, with no return value, for implementers to provide.
 */
package com.baidu.dianjinlockscreen.more;

public interface Refreshable {
    public void refresh();
}
