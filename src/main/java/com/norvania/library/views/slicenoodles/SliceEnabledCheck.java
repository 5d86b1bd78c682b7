/*
 * Single boolean query, canSlice, whose answer allows or refuses slicing.
 */
package com.norvania.library.views.slicenoodles;

public interface SliceEnabledCheck {
    public boolean canSlice();
}
