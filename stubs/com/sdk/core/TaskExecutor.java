// Stand-in for the ad SDK that the com.dorretec ad screens call (ads are not rebuilt here).
// Runs each task on a background thread.
package com.sdk.core;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	public static void execute(Callable<Boolean> task) {
		EXECUTOR.submit(task);
	}
}
