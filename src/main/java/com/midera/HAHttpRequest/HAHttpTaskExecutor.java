package com.midera.HAHttpRequest;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a small thread pool. Each task goes through build params and enter queue on the
 * caller's thread, then started and one of succeeded, failed or canceled on its worker; the
 * completed listener is called on the main thread after the task's own filters.
 */
public class HAHttpTaskExecutor {

    public interface HAHttpTaskCompletedListener {
        /**
         * task.status tells how it ended: succeeded, failed or canceled.
         */
        void onHAHttpTaskCompleted(HAHttpTask task);
    }

    private static final int TIMEOUT = 20 * 1000;
    private static final int RETRY_COUNT = 0;

    private final ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager();
    private final ExecutorService threadPool = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<HAHttpTask> runningTasks = new ArrayList<HAHttpTask>();

    public void execute(final HAHttpTask task, final HAHttpTaskCompletedListener listener) {
        task.notifyTaskStatusChanged(HAHttpTask.HttpTaskStatusBuildParams);
        task.notifyTaskStatusChanged(HAHttpTask.HttpTaskStatusEnterQueue);
        synchronized (runningTasks) {
            runningTasks.add(task);
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (task.status != HAHttpTask.HttpTaskStatusCanceled) {
                    task.notifyTaskStatusChanged(HAHttpTask.HttpTaskStatusStarted);
                    boolean succeeded;
                    try {
                        task.deal(connManager, TIMEOUT, RETRY_COUNT);
                        succeeded = task.response.error == null && onTaskResponse(task);
                    } catch (Exception e) {
                        task.response.error = e;
                        succeeded = false;
                    }
                    synchronized (task) {
                        if (task.status != HAHttpTask.HttpTaskStatusCanceled) {
                            task.notifyTaskStatusChanged(succeeded ? HAHttpTask.HttpTaskStatusSucceeded
                                    : HAHttpTask.HttpTaskStatusFailed);
                        }
                    }
                }
                synchronized (runningTasks) {
                    runningTasks.remove(task);
                }
                notifyCompleted(task, listener);
            }
        });
    }

    /**
     * Cancels every queued or running task: their canceled filters run, then their completed
     * listeners.
     */
    public void cancelAllTask() {
        ArrayList<HAHttpTask> tasks;
        synchronized (runningTasks) {
            tasks = new ArrayList<HAHttpTask>(runningTasks);
        }
        for (HAHttpTask task : tasks) {
            synchronized (task) {
                task.notifyTaskStatusChanged(HAHttpTask.HttpTaskStatusCanceled);
            }
            if (task.getHttpRequest() != null) {
                task.getHttpRequest().abort();
            }
        }
    }

    /**
     * Called on the worker once the response is in; the task succeeds only if this returns true.
     * Subclasses read the response into task.result here.
     */
    protected boolean onTaskResponse(HAHttpTask task) {
        return true;
    }

    /**
     * Tells listener on the main thread; posted there, it runs after the filters already posted
     * by the task.
     */
    protected void notifyCompleted(final HAHttpTask task, final HAHttpTaskCompletedListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onHAHttpTaskCompleted(task);
            }
        });
    }
}
