/*
 * Runs a workload on a fixed pool of threadsCounts threads, where each thread's task calls the
 * subclass's doProcess oneTaskLoops times and passes the startTime that execute resets when it
 * begins. The constructor builds the pool and execute shuts it down, so each instance can run its
 * workload only once.
 */
package com.prinevo.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 
 * 多线程执行器
 * 
 * 
 */
public abstract  class MultithreadsExecution {
	protected int threadsCounts = 0;
	protected int oneTaskLoops  = 0;
	//总共执行次数
	protected int total  = 0;
	private ExecutorService service;
	protected long startTime  = System.currentTimeMillis();
	
	protected int  awaitTime = 3;// 3s
	
	public MultithreadsExecution(int threadsCounts, int oneTaskLoops) {
		this.threadsCounts = threadsCounts;
		this.oneTaskLoops = oneTaskLoops;
		service = Executors.newFixedThreadPool(threadsCounts);
		// For example, 4 threads with 250 loops each give a total of 1000 doProcess calls.
		total = threadsCounts * oneTaskLoops;
	}
	
	public MultithreadsExecution(int threadsCounts, int oneTaskLoops,int awaitTime) {
		this.threadsCounts = threadsCounts;
		this.oneTaskLoops = oneTaskLoops;
		service = Executors.newFixedThreadPool(threadsCounts);
		total = threadsCounts * oneTaskLoops;
		this.awaitTime = awaitTime;
	}

	public  void execute() throws Exception{
		this.startTime  = System.currentTimeMillis();
		for(int i=0;i<threadsCounts;i++){
			service.execute(new Runnable(){
				@Override
				public void run() {
					//一个线程需要循环处理量
					for(int j=0;j<oneTaskLoops;j++){
						doProcess(startTime );
					}
				}
			});
		}
		
		// The pool takes no more tasks, so awaitTermination returns as soon as these are done and
		// its threads end.
		service.shutdown();
		// Returns after at most awaitTime seconds, even if some tasks are still running.
		service.awaitTermination(awaitTime, TimeUnit.SECONDS);
	}
	abstract public Object doProcess(long startTime  );
}
