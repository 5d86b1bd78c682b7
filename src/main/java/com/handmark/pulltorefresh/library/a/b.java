/*
 * Declares the empty generic interface b, whose type parameter must be a View.
 */
package com.handmark.pulltorefresh.library.a;

import android.view.View;

public interface b<V extends View> {
}
