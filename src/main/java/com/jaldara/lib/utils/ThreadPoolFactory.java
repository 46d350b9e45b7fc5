/*
 * Each createInstance call builds a new object with its own cached thread pool, which reuses idle
 * threads and starts new ones when none are free.
 */
package com.jaldara.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolFactory {
	private final ExecutorService pool;

	private ThreadPoolFactory() {
		pool = Executors.newCachedThreadPool();
	}

	public static ThreadPoolFactory createInstance() {
		return new ThreadPoolFactory();
	}

	public void execute(Runnable runnable) {
		pool.execute(runnable);
	}
}
