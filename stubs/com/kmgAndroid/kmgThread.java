package com.kmgAndroid;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the maker's kmgAndroid library (not served): background (daemon) threads and the
 * main thread.
 */
public class kmgThread {

    public static void RunOnAsyncThread(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    public static void RunOnMainThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Runs r on the main thread and returns when it has finished; on the main thread it runs at
     * once.
     */
    public static void RunOnMainThreadAndWaitFinish(final Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void Sleep(double seconds) {
        SystemClock.sleep((long) (seconds * 1000));
    }

    /**
     * Runs r at once, then every intervalMs milliseconds on a daemon thread, until Stop().
     */
    public static Repeater RunRepeat(final long intervalMs, final Runnable r) {
        final Repeater repeater = new Repeater();
        RunOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                while (!repeater.stopped) {
                    r.run();
                    try {
                        Thread.sleep(intervalMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        return repeater;
    }

    public static class Repeater {
        private volatile boolean stopped;

        public void Stop() {
            stopped = true;
        }
    }
}
