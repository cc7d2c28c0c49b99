/*
 * Holds one cached thread pool per instance; the pool creates threads on demand and reuses idle
 * ones.
 */
package com.qihoo.appstore.common.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private final ExecutorService service = Executors.newCachedThreadPool();

    public ExecutorService getService() {
        return service;
    }
}
