/*
 * Parcel creator callbacks for DirectionalViewPager.SavedState: they rebuild a saved state from a
 * Parcel with the given class loader and allocate typed arrays of it.
 */
package com.baidu.dianjinlockscreen.customview;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<DirectionalViewPager.SavedState> {
    SavedStateCreator() {}

    @Override
    public final DirectionalViewPager.SavedState createFromParcel(final Parcel in, final ClassLoader loader) {
        return new DirectionalViewPager.SavedState(in, loader);
    }

    @Override
    public final DirectionalViewPager.SavedState[] newArray(final int size) {
        return new DirectionalViewPager.SavedState[size];
    }
}
