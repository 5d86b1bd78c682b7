/*
 * Runs the subclass's doWork through trackers started by TrackerManager, with at most
 * maxConcurrent running at once; requests that arrive when that cap is reached go on a waiting
 * list and are restarted one by one as running ones complete. Completions and dispatched messages
 * are sent to a Handler, so onEvent and onMessage run on the thread whose Looper the queue was
 * built on. Posted DelayedTasks go through the same Handler into enqueue and, after each
 * completion, decide whether to run again. The running, waiting and posted collections are guarded
 * by per-instance string locks and by the queue's own monitor.
 */
package com.norvania.library.task;

import android.os.Handler;
import android.os.Message;

import com.norvania.library.log.Logger;
import com.norvania.library.worker.Task;
import com.norvania.library.worker.TaskTracker;
import com.norvania.library.worker.TrackerManager;
import com.norvania.library.worker.TrackerRegistry;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class TaskQueue implements TrackerRegistry {

    private final int MSG_DISPATCH = 1;
    private final int MSG_COMPLETE = 2;
    private String waitingLock = "";
    private String postLock = "";
    private String runningLock = "";
    private boolean queueWhenBusy = true;
    /**
     * No real cap until serialize lowers it to 1.
     */
    private int maxConcurrent = Integer.MAX_VALUE;
    private Handler handler;
    private ConcurrentLinkedQueue<TaskTracker> runningTasks;
    private LinkedList<Request> waitingRequests;
    private ConcurrentLinkedQueue<DelayedTask> postedTasks;

    /**
     * The lock strings are built at runtime from this queue's hash code, so each instance locks on
     * its own string objects; the Handler binds to the calling thread's Looper.
     */
    public TaskQueue() {
        waitingLock = hashCode() + "WAITING";
        postLock = hashCode() + "_POST";
        runningLock = hashCode() + "_RUNNING";
        handler = new MessageHandler();
        runningTasks = new ConcurrentLinkedQueue<TaskTracker>();
        waitingRequests = new LinkedList<Request>();
        postedTasks = new ConcurrentLinkedQueue<DelayedTask>();
    }

    /**
     * 按顺序逐个执行任务
     */
    public final synchronized void serialize() {
        maxConcurrent = 1;
    }

    /**
     * 指定的任务是否正在被执行或者等待执行
     */
    public final synchronized boolean isPending(String key) {
        // A key counts as pending if it is running here, known to TrackerManager, posted but not
        // yet run, or on the waiting list.
        return findRunning(key) != null
                || TrackerManager.getInstance().find(key) != null
                || findPosted(key) != null
                || isWaiting(key);
    }

    /**
     * Only a running tracker can take a result; a key that is waiting or only posted returns
     * false.
     */
    public final synchronized boolean deliver(String key, Object result) {
        TaskTracker tracker = findRunning(key);
        if (tracker != null) {
            tracker.deliver(result);
            return true;
        }
        return false;
    }

    /**
     * 指定的任务是否正在等待被执行
     */
    public final boolean isWaiting(String key) {
        synchronized (waitingLock) {
            // A null key never matches and returns false.
            if (key != null) {
                for (Request request : waitingRequests) {
                    if (request.getKey() != null && request.getKey().equals(key)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Uses sync mode with a generated key, so identical arguments may run side by side; the
     * returned key is what cancel and isPending take.
     */
    public final String execute(Object... args) {
        return enqueue(null, true, null, args);
    }

    public abstract Object doWork(Object... args);

    public void onSuccess(String key, Object... result) {
    }

    public void onFailed(String key, Object... error) {
    }

    public synchronized void onStart() {
    }

    public void onMessage(Object... data) {
    }

    public void onEvent(Object result, String key) {
    }

    private DelayedTask findPosted(String name) {
        synchronized (postLock) {
            for (DelayedTask t : postedTasks) {
                if (t.name.equals(name)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * post a delayed task
     */
    public final void post(String name, Object... params) {
        // reset sets the delay to 0, so the task runs on the Handler's next turn; it is listed in
        // postedTasks so cancel and isPending can find it.
        DelayedTask delayedTask = new DelayedTask(name, params);
        delayedTask.reset();
        handler.postDelayed(delayedTask, delayedTask.delay);
        synchronized (postLock) {
            postedTasks.add(delayedTask);
        }
    }

    /**
     * dispatch a task message
     */
    public final void dispatch(Object... objects) {
        // onMessage is called later on the Handler's thread, not on the caller's.
        Message message = handler.obtainMessage();
        message.what = MSG_DISPATCH;
        message.obj = objects;
        message.sendToTarget();
    }

    /**
     * Waiting requests with these names are left in place; removeWaiting handles those.
     */
    public final void cancel(String... names) {
        synchronized (runningLock) {
            for (String name : names) {
                TaskTracker tracker = findRunning(name);
                if (tracker != null) {
                    tracker.cancel();
                }
                DelayedTask task = findPosted(name);
                if (task != null) {
                    task.cancel();
                }
            }
        }
    }

    public final void cancelAll() {
        synchronized (runningLock) {
            for (TaskTracker running : runningTasks) {
                running.cancel();
            }
        }
        synchronized (postLock) {
            for (DelayedTask task : postedTasks) {
                task.cancel();
            }
        }
    }

    public final void removeWaiting(String key) {
        synchronized (waitingLock) {
            for (Request request : waitingRequests) {
                // Keys here are never null because enqueue generates one; the break after removal
                // ends the loop before the iterator would see the changed list.
                if (request.getKey().equals(key)) {
                    TrackerManager.getInstance().remove(request.getKey());
                    waitingRequests.remove(request);
                    break;
                }
            }
        }
    }

    public final void clearWaiting() {
        synchronized (waitingLock) {
            for (Request request : waitingRequests) {
                TrackerManager.getInstance().remove(request.getKey());
            }
            // Each waiting key is also removed from TrackerManager before the list is emptied.
            waitingRequests.clear();
        }
    }

    @Override
    public final synchronized void track(TaskTracker request) {
        runningTasks.add(request);
    }

    private synchronized String enqueue(String key, boolean isSync, DelayedTask delayedTask,
                                        Object... args) {
        Request request = new Request();
        if (key == null) {
            // Without a key, the request's hash code as a string becomes the key returned to the
            // caller.
            key = request.hashCode() + "";
        }
        request.task = delayedTask;
        request.sync = isSync;
        request.key = key;
        try {
            // Example: after serialize, one running tracker makes 1 < 1 false, so a second request
            // goes to the waiting branch.
            if (runningTasks.size() < maxConcurrent) {
                if (!isSync) {
                    //非阻塞模式，不允许相同的任务同时被执行，先检测任务的运行情况，切忌！！！
                    if (findRunning(key) == null) {
                        // In non-sync mode a key that is already running or known to
                        // TrackerManager is skipped without calling onFailed, and the key is still
                        // returned.
                        if (TrackerManager.getInstance().find(key) == null) {
                            TaskTracker tracker = TrackerManager.getInstance().start(key, request, this, args);
                            if (tracker != null) {
                                tracker.setKey(key);
                                runningTasks.add(tracker);
                            } else {
                                // A null tracker means the work did not start, so it is reported
                                // as failed at once.
                                onFailed(key, args);
                            }
                        }
                    }
                } else {
                    //阻塞模式，允许相同的任务多次执行，不去在意任务是否相同
                    TaskTracker tracker = TrackerManager.getInstance().start(key, request, this, args);
                    if (tracker != null) {
                        tracker.setKey(key);
                        runningTasks.add(tracker);
                    } else {
                        onFailed(key, args);
                    }
                }
            } else {
                if (queueWhenBusy) {
                    // Only waiting requests keep their args, since they are needed when the
                    // request is restarted.
                    request.args = args;
                    synchronized (waitingLock) {
                        waitingRequests.add(request);
                    }
                }
                // Runs whether or not the request was queued, so subclasses learn it did not start
                // now.
                onFailed(key, args);
            }
        } catch (Exception e) {
            // Errors from starting are logged and the key is still returned.
            Logger.error(this, e);
        }
        return key;
    }

    private TaskTracker findRunning(String key) {
        // Locks on the collection itself, not on runningLock.
        synchronized (runningTasks) {
            for (TaskTracker t : runningTasks) {
                if (t.getKey() != null && t.getKey().equals(key)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * A task
     */
    private final class Request extends Task {

        private String key;
        /**
         * Set only for requests put on the waiting list.
         */
        private Object[] args;
        /**
         * Written in onComplete and read on the Handler thread by onEvent.
         */
        private Object result;
        private boolean sync;
        /**
         * Never set to false in this class, so completions always reach onEvent.
         */
        private boolean enabled = true;
        /**
         * The DelayedTask this request came from, or null for enqueue calls without one.
         */
        private DelayedTask task;

        public final boolean isEnabled() {
            return this.enabled;
        }

        public final Object getResult() {
            return result;
        }

        public final String getKey() {
            return key;
        }

        public final Object[] getArgs() {
            return args;
        }

        @Override
        public final Object doWork(Object... params) {
            return TaskQueue.this.doWork(params);
        }

        @Override
        public final void setKey(String key) {
            super.setKey(key);
        }

        @Override
        public final void onComplete(Object result, TaskTracker tracker) {
            // The result is stored and the tracker removed before MSG_COMPLETE is sent, so the
            // Handler reads a set result and the freed slot is visible when a waiting request is
            // restarted below.
            this.result = result;
            synchronized (runningLock) {
                runningTasks.remove(tracker);
            }
            Message message = handler.obtainMessage();
            message.what = MSG_COMPLETE;
            message.obj = this;
            message.sendToTarget();
            // 取出一个等待中的请求继续执行. The queue's lock is taken before waitingLock, in the order
            // enqueue and isPending take them.
            synchronized (TaskQueue.this) {
            synchronized (waitingLock) {
                if (waitingRequests.size() > 0 && queueWhenBusy) {
                    Request request = waitingRequests.remove(0);
                    // A plain waiting request goes back through enqueue with its stored key; one
                    // from a DelayedTask is reposted on the Handler, whose run enqueues it again.
                    if (request.task == null) {
                        enqueue(request.key, request.sync, request.task, request.args);
                    } else {
                        DelayedTask delayedTask = request.task;
                        handler.postDelayed(delayedTask, delayedTask.delay);
                    }
                    // onSuccess gets the restarted waiting request's key and args, not those of
                    // the request that just completed.
                    TaskQueue.this.onSuccess(request.key, request.args);
                }
                if (!queueWhenBusy) {
                    TaskQueue.this.onStart();
                }
            }
            }
        }
    }

    /**
     * A named job run on the Handler that enqueues itself in sync mode each time it fires, with
     * the name as its key.
     */
    private final class DelayedTask implements Runnable {

        private String name;
        private Object[] args;
        private boolean stopped;
        private boolean cancelled;
        /**
         * Delay in milliseconds for postDelayed; reset sets it to 0.
         */
        private int delay;
        private int count;
        /**
         * Never assigned here, so it stays 0.
         */
        private int maxCount;

        public DelayedTask(String name, Object... args) {
            this.name = name;
            this.args = args;
        }

        public final void reset() {
            this.delay = 0;
        }

        public final void cancel() {
            // The flag stops repeat from rescheduling even if a run is already under way.
            this.cancelled = true;
            synchronized (postLock) {
                handler.removeCallbacks(this);
                postedTasks.remove(this);
            }
        }

        @Override
        public final void run() {
            TaskQueue.this.enqueue(name, true, this, args);
        }

        /**
         * Called on the Handler thread after each completion; with maxCount 0, count becomes 1, 1
         * < 0 is false, so the task is unposted after its first run.
         */
        public final void repeat() {
            if (stopped || cancelled) {
                return;
            }
            count++;
            if (count < maxCount) {
                handler.postDelayed(this, delay);
            } else {
                synchronized (postLock) {
                    handler.removeCallbacks(this);
                    postedTasks.remove(this);
                }
            }
        }

    }

    /**
     * Runs on the Looper of the thread that built the queue.
     */
    private final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DISPATCH) {
                TaskQueue.this.onMessage((Object[]) msg.obj);
            } else if (msg.what == MSG_COMPLETE) {
                Request request = (Request) msg.obj;
                if (request.isEnabled()) {
                    TaskQueue.this.onEvent(request.getResult(), request.getKey());
                }
                // Only requests started by a DelayedTask lead to a repeat check.
                if (request.task != null) {
                    request.task.repeat();
                }
            }
        }
    }

}
