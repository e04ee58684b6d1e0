package com.midera.HAUtil;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Named notifications between screens. Observers are called on the main thread: at once when
 * posted there, otherwise through the main looper.
 */
public class HANotificationCenter {

    public interface HANotificationListener {
        /**
         * params is what the poster sent, userInfo what the observer gave when it registered.
         */
        void onNotification(Object params, Object userInfo);
    }

    private static class Observer {
        Object owner;
        String name;
        HANotificationListener listener;
        Object userInfo;
    }

    private static HANotificationCenter instance;

    private final ArrayList<Observer> observers = new ArrayList<Observer>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized HANotificationCenter getInstance() {
        if (instance == null) {
            instance = new HANotificationCenter();
        }
        return instance;
    }

    /**
     * owner names who registers, so that its observers go when it does.
     */
    public void addNotificationObserver(Object owner, String name, HANotificationListener listener, Object userInfo) {
        Observer observer = new Observer();
        observer.owner = owner;
        observer.name = name;
        observer.listener = listener;
        observer.userInfo = userInfo;
        synchronized (observers) {
            observers.add(observer);
        }
    }

    public void removeAllNotificationObservers() {
        synchronized (observers) {
            observers.clear();
        }
    }

    public void removeNotificationObservers(Object owner) {
        synchronized (observers) {
            for (int i = observers.size() - 1; i >= 0; i--) {
                if (observers.get(i).owner == owner) {
                    observers.remove(i);
                }
            }
        }
    }

    public void postNotification(final String name, final Object params) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(name, params);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, params);
                }
            });
        }
    }

    private void deliver(String name, Object params) {
        // A copy, so observers may add or remove observers while being told.
        ArrayList<Observer> targets = new ArrayList<Observer>();
        synchronized (observers) {
            for (Observer observer : observers) {
                if (observer.name.equals(name)) {
                    targets.add(observer);
                }
            }
        }
        for (Observer observer : targets) {
            observer.listener.onNotification(params, observer.userInfo);
        }
    }
}
