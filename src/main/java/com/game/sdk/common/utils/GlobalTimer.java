package com.game.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Named countdowns on the main looper. A task stays while it runs: each second its leftSecs goes
 * down with onLeftTimeChanged, and at zero it is dropped and onTimeOver is called.
 */
public class GlobalTimer {

    private static GlobalTimer instance;

    private final Map<String, TDelayTask> tasks = new HashMap<>();

    public static GlobalTimer getInstance() {
        if (instance == null) {
            instance = new GlobalTimer();
        }
        return instance;
    }

    public void delayRun(final String key, int secs, final TTimerListener listener) {
        final TDelayTask task = new TDelayTask();
        task.leftSecs = secs;
        tasks.put(key, task);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.leftSecs--;
                if (task.leftSecs > 0) {
                    listener.onLeftTimeChanged(task);
                    handler.postDelayed(this, 1000);
                } else {
                    tasks.remove(key, task);
                    listener.onTimeOver();
                }
            }
        }, 1000);
    }

    /**
     * The running task under key, or null when there is none.
     */
    public TDelayTask getTask(String key) {
        return tasks.get(key);
    }

    public static class TDelayTask {
        public int leftSecs;
    }

    public interface TTimerListener {
        void onTimeOver();

        void onLeftTimeChanged(TDelayTask task);
    }
}
