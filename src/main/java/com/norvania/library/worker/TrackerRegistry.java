package com.norvania.library.worker;

/**
 * Keeps the trackers of the tasks it has started.
 */
public interface TrackerRegistry {
    void track(TaskTracker tracker);
}
