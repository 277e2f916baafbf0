package com.quatarel.moland.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务: runs jobs off the UI thread on a shared pool.
 */
public class EasyTask {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    public static void addTask(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
