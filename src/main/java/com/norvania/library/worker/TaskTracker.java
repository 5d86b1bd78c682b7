package com.norvania.library.worker;

/**
 * Runs one task on its own thread and hands the result to task.onComplete, also after cancel.
 */
public class TaskTracker implements Runnable {

    private String key;
    private final Task task;
    private final TrackerRegistry registry;
    private final Object[] args;
    private Object result;
    private Thread thread;

    TaskTracker(String key, Task task, TrackerRegistry registry, Object... args) {
        this.key = key;
        this.task = task;
        this.registry = registry;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * The delivered result is handed back unless doWork returns one of its own.
     */
    public void deliver(Object result) {
        this.result = result;
    }

    public void cancel() {
        thread.interrupt();
    }

    void start() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        try {
            Object done = task.doWork(args);
            if (done != null) {
                result = done;
            }
        } finally {
            TrackerManager.getInstance().remove(key);
            // The registry lists this tracker as running only after start returns, while it holds
            // its own lock: wait for that before reporting completion.
            synchronized (registry) {
            }
            task.onComplete(result, this);
        }
    }
}
