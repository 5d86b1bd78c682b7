/*
 * Declares interface e with one method a that takes and returns nothing.
 */
package com.handmark.pulltorefresh.library.a;

public interface e {

    public void a();
}
