package com.prirefen.Request;

import com.midera.HAHttpRequest.HAHttpTask;
import com.midera.HAHttpRequest.HAHttpTaskExecutor;
import com.midera.HAUtil.HAStringUtil;
import com.prirefen.BaseClass.BaseApplication;

import org.json.JSONException;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The app's executor: a task's result is its body read as an HttpResult, and a successful
 * response of a task with cacheRequest set is kept under the cache dir, keyed by getCacheUrl().
 */
public class HttpRequest extends HAHttpTaskExecutor {

    private static HttpRequest instance;

    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    public static HAHttpTask makeTask(Object canceler) {
        HAHttpTask task = new HAHttpTask();
        task.canceler = canceler;
        return task;
    }

    /**
     * Builds the task's params, then, if a response is kept for it, hands that to the task's
     * succeeded filters and to listener, as execute would. Nothing happens when none is kept.
     */
    public void getCacheData(HAHttpTask task, HAHttpTaskCompletedListener listener) {
        task.notifyTaskStatusChanged(HAHttpTask.HttpTaskStatusBuildParams);
        File file = cacheFile(task);
        if (!file.exists()) {
            return;
        }
        try {
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
            task.result = new HttpResult(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return;
        }
        task.notifyTaskStatusChanged(HAHttpTask.HttpTaskStatusSucceeded);
        notifyCompleted(task, listener);
    }

    @Override
    protected boolean onTaskResponse(HAHttpTask task) {
        if (task.response.data == null) {
            return false;
        }
        try {
            task.result = new HttpResult(new String(task.response.data, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            task.response.error = e;
            return false;
        }
        if (task.cacheRequest) {
            try {
                FileOutputStream out = new FileOutputStream(cacheFile(task));
                try {
                    out.write(task.response.data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private File cacheFile(HAHttpTask task) {
        return new File(BaseApplication.getInstance().getCacheDirPath(),
                "http_" + HAStringUtil.md5(task.getCacheUrl()));
    }
}
