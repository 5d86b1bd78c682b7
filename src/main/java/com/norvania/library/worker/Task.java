package com.norvania.library.worker;

/**
 * Work that a TaskTracker runs on a background thread; onComplete gets the result on that thread.
 */
public abstract class Task {

    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    public abstract Object doWork(Object... args);

    public abstract void onComplete(Object result, TaskTracker tracker);
}
