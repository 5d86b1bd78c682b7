package com.handmark.pulltorefresh.library.a;

import android.view.View;

/**
 * Two no-argument methods, a() and b(), both returning nothing.
 */
public interface c<V extends View> {

    public void a();

    public void b();
}
