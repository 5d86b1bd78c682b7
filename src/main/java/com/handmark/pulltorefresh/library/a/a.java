/*
 * Declares the empty interface a, which has no members to implement.
 */
package com.handmark.pulltorefresh.library.a;

public interface a {
}
