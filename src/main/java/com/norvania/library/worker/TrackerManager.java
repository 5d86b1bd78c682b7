/*
 * Keeps one process-wide map of running TaskTrackers by key; start records a tracker before
 * starting its thread, and the tracker removes its key when its work ends. Every method locks the
 * manager, so callers see the map in a consistent state.
 */
package com.norvania.library.worker;

import java.util.HashMap;

/**
 * Starts tasks on background threads and knows the running ones by key until they finish.
 */
public final class TrackerManager {

    private static final TrackerManager instance = new TrackerManager();
    private final HashMap<String, TaskTracker> trackers = new HashMap<String, TaskTracker>();

    public static TrackerManager getInstance() {
        return instance;
    }

    public synchronized TaskTracker find(String key) {
        return trackers.get(key);
    }

    public synchronized void remove(String key) {
        trackers.remove(key);
    }

    public synchronized TaskTracker start(String key, Task task, TrackerRegistry registry, Object... args) {
        TaskTracker tracker = new TaskTracker(key, task, registry, args);
        // Recorded before its thread starts, so find sees it for its whole run; a second start
        // with the same key replaces the first entry.
        trackers.put(key, tracker);
        task.setKey(key);
        tracker.start();
        return tracker;
    }
}
