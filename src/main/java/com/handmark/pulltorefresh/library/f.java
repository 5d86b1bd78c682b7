package com.handmark.pulltorefresh.library;

/**
 * Holds the pull mode: which end of the refreshable view a pull starts from.
 */
public final class f {

    public enum a {
        PULL_FROM_START, PULL_FROM_END
    }
}
