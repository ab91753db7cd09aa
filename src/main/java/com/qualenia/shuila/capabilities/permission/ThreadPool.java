/*
 * Runs background work on one process-wide ThreadPoolExecutor behind static methods. Callers hand
 * in a Runnable or FutureTask through execute, and can interrupt a FutureTask with cancelTask. The
 * private constructor means the class is only used through its static methods.
 */
package com.qualenia.shuila.capabilities.permission;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 *
 */
public class ThreadPool {
	private ThreadPool(){}
	//线程池
	private static int	corePoolSize = 5;
	private static int maximumPoolSize = 100;
	private static int	keepAliveTime = 10000;
	/**
	 * Holds at most 10 waiting tasks. The pool grows past 5 threads only once this queue is full.
	 * With 100 threads busy and 10 tasks queued, the next execute throws
	 * RejectedExecutionException.
	 */
	private static BlockingQueue workQueue = new ArrayBlockingQueue(10);
	private static ThreadFactory threadFactory = new ThreadFactory() {		
		private final AtomicInteger counter = new AtomicInteger();
		public Thread newThread(Runnable r) {
			return new Thread(r, "myThreadPool thread:" + counter.getAndIncrement());
		}
	};
	
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
			corePoolSize, 
			maximumPoolSize, 
			keepAliveTime, 
			TimeUnit.SECONDS, 
			workQueue,
			threadFactory
			);
	
	public static void execute(Runnable r) {
		executor.execute(r);
	}
	public static void execute(FutureTask r) {
		executor.execute(r);
	}
	
	public static void cancelTask(FutureTask task){
		task.cancel(true);
	}
}
