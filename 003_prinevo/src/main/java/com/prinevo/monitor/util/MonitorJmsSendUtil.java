/*
 * Batches monitoring log records per queue name and publishes them to Jumper topics in the
 * background. Callers pass a client, server or pool log to an asyncSend method. That method may
 * drop the record by app name, using a set read from ZooKeeper, and otherwise adds it to the
 * queue's BatchMessage. A full batch, the fixed-rate timer or the shutdown hook then submits a
 * send task to a small bounded pool, and each task sends the batch's pending lists through a
 * producer cached per queue. Class initialisation builds the single instance, whose constructor
 * starts both executors, registers the hook and loads the ZooKeeper settings, so the first static
 * call sets everything up.
 */
package com.prinevo.monitor.util;

import com.prinevo.architecture.hedwig.common.util.ZkUtil;
import com.prinevo.architecture.jumper.common.message.Destination;
import com.prinevo.architecture.jumper.producer.Producer;
import com.prinevo.architecture.jumper.producer.ProducerConfig;
import com.prinevo.architecture.jumper.producer.SendMode;
import com.prinevo.architecture.jumper.producer.impl.ProducerFactoryImpl;
import com.prinevo.architecture.zkclient.IZkDataListener;
import com.prinevo.monitor.dto.BatchMessage;
import com.prinevo.monitor.dto.ClientBizLog;
import com.prinevo.monitor.dto.PoolDefinedLog;
import com.prinevo.monitor.dto.ServerBizLog;
import com.prinevo.monitor.intelligent.statistics.Statistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 监控系统JMS消息发送
 */
public class MonitorJmsSendUtil {

	private static final Logger logger = Logger.getLogger(MonitorJmsSendUtil.class);

	private static ExecutorService executor;
	private static ScheduledExecutorService scheduledExecutor;

	/**
	 * Maps each queue name to its BatchMessage; entries are only ever added, and callers and the
	 * timer read the map at the same time.
	 */
	private static Map<String, BatchMessage> batchSendMap = new ConcurrentHashMap<String, BatchMessage>();

	/**
	 * App names whose logs are not sent; the field is swapped for a whole new set from ZooKeeper
	 * rather than changed in place.
	 */
	private static Set<String> logFilterApps = new HashSet<String>();

	private static BlockingQueue<Runnable> queueToUse;

	/**
	 * Computed once by getClientLogTopicName and then reused, even if the partition count later
	 * changes.
	 */
	private static String clientLogTopicName;

	// Built after the fields above are initialised, so the filter set that its constructor reads
	// from ZooKeeper is not overwritten by their initialisers.
	private static final MonitorJmsSendUtil INSTANCE = new MonitorJmsSendUtil();

	private MonitorJmsSendUtil() {
		try {
			// new一个线程工厂
			ThreadFactory tf = new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "bizLog message sender thread");
					t.setDaemon(true);
					return t;
				}
			};
			queueToUse = new LinkedBlockingQueue<Runnable>(8);
			// Two core threads, up to four, and an 8-slot queue; with four threads busy and eight
			// tasks waiting, DiscardOldestPolicy drops the oldest waiting send task to admit the
			// new one, so a burst loses earlier batches instead of blocking the caller.
			executor = new ThreadPoolExecutor(2, 4, 60L, TimeUnit.SECONDS, queueToUse, tf, new ThreadPoolExecutor.DiscardOldestPolicy());
			ThreadFactory tf2 = new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "MonitorJmsSendUtil-scheduledExecutor-thread");
					// Daemon, so it never keeps the JVM from exiting; the shutdown hook then flushes.
					t.setDaemon(true);
					return t;
				}
			};
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor(tf2);
			// First flush 3 s after start and then every 8 s, so partly filled batches still go
			// out without waiting to fill.
			scheduledExecutor.scheduleAtFixedRate(getScheduleBizLogTask(), 3000, 8000, TimeUnit.MILLISECONDS);

			// The hook flushes every batch and then calls destroy, so records buffered at exit are
			// submitted before the executors stop.
			Runtime.getRuntime().addShutdownHook(new Thread(getDestroyTask()));
			initZKLogFilter();
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
		}
	}
	
	/**
	 * Shuts down in order: executor.shutdown still runs send tasks already queued, waiting up to a
	 * minute, then the timer stops, and only then are producers closed, so pending sends find
	 * their producers open.
	 */
	public static void destroy() {
        try {
            if (executor != null) {
                executor.shutdown();
                executor.awaitTermination(1, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
        	if (logger != null) {
        		logger.error("Exception occurs when shuting down the executor:\n{}", e);	
        	}            
        }
        try {
            if (scheduledExecutor != null) {
            	scheduledExecutor.shutdown();
            	scheduledExecutor.awaitTermination(1, TimeUnit.MINUTES);
            }
        } catch (Exception e) {
        	if (logger != null) {
        		logger.error("Exception occurs when shuting down the scheduledExecutor:\n{}", e);
        	}            
        }
        JumperMessageSender.destroy();
    }
	
	/**
	 * Shutdown-hook body: queues a send task for every batch and zeroes its counter; the finally
	 * block calls destroy even if queuing throws, so the executor drains those tasks before
	 * producers close.
	 */
	private static Runnable getDestroyTask() {
		return new Runnable() {
			public void run() {
				try {
					// 将batchSendMap中的数据放到相应的队列
					try {
						if (null != batchSendMap) {
							for (Map.Entry<String, BatchMessage> entry : batchSendMap.entrySet()) {
								asyncSendMessage(entry.getValue());
								entry.getValue().getMessagecounts().set(0);
							}
						}
					} catch (Exception ex) {
						if (logger != null) {
							logger.error("Error occurs for asyncSendMessage for batchSendMap.");
						}
					} finally {
						MonitorJmsSendUtil.destroy();
						if (logger != null) {
							logger.info("MonitorJmsSendUtil.destroy() was called.");
						}
					}
				} catch (Exception ex) {
					if (logger != null) {
						logger.error("Error occurs for MonitorJmsSendUtil.destroy().", ex);
					}
				}
				
			}
		};
	}

	/**
	 * Timer body: for each known queue it submits a send task and resets the batch's message
	 * counter to zero. Catching the exception keeps the fixed-rate schedule alive, because a
	 * scheduled task that throws is not run again.
	 */
	private static Runnable getScheduleBizLogTask() {
		return new Runnable() {
			public void run() {
				// 将batchSendMap中的数据放到相应的队列
				try {
					for (Map.Entry<String, BatchMessage> entry : batchSendMap.entrySet()) {
						MonitorJmsSendUtil.asyncSendMessage(entry.getValue());
						entry.getValue().getMessagecounts().set(0);
					}
				} catch (Exception ex) {
					if (logger != null) {
						logger.error("Error occurs for asyncSendMessage for batchSendMap.");
					}
				}
			}
		};
	}

	/**
	 * Drains the batch's pending logs as a list of lists and sends each non-empty inner list as
	 * one message to the batch's queue; send's false return on failure is not checked, and any
	 * exception is logged with the queue name.
	 */
	private static Runnable getSendTask(final BatchMessage batchMessage) {
		return new Runnable() {
			public void run() {
				try {
					List<List<Object>> toSend = batchMessage.getBizlogsqueue().getSendLogs();
					for (List<Object> list : toSend) {
						if (list.size() > 0) {
							JumperMessageSender.send(list, batchMessage.getQueueName());
						}
					}
				} catch (Exception e) {
					logger.error(new StringBuilder("batch send message error,queueName is").append(batchMessage.getQueueName()).toString(), e);
				}
			}
		};
	}

	private static void asyncSendMessage(BatchMessage batchMessage) {
		executor.execute(getSendTask(batchMessage));
	}

	/**
	 * Creates the BatchMessage for a queue name on first use; batchSendMap is a ConcurrentHashMap,
	 * so concurrent first sends share one BatchMessage while the scheduled task iterates it.
	 */
	public static void sendMessageAwait(Object object, String queueName) {
		BatchMessage batchMessage = batchSendMap.get(queueName);
		if (null == batchMessage) {
			// If two threads miss together, putIfAbsent keeps only the first BatchMessage and the
			// re-read returns that one to both, so no record lands in a batch the map does not
			// hold.
			batchSendMap.putIfAbsent(queueName, new BatchMessage(queueName));
			batchMessage = batchSendMap.get(queueName);
		}
		try {
			// 批量发送操作
			boolean isFull = batchMessage.putAndSend(object);

			// putAndSend reports whether the batch has filled; a full batch is submitted at once
			// instead of waiting for the next timer tick.
			if (isFull) {
				asyncSendMessage(batchMessage);
			}
		} catch (Throwable t) {
			logger.error(new StringBuilder("sendMessageAwait error, queueName:").append(queueName).toString(), t);
		}
	}

	/**
	 * 异步发送池子维护信息日志
	 */
	public static void asyncSendPoolDefinedLog(PoolDefinedLog poolDefinedLog) {
		try {
			sendMessageAwait(poolDefinedLog, MonitorConstants.POOL_DEFINEDLOG_TOPIC);
		} catch (Exception e) {
			logger.error("asyncSendPoolDefinedLog error.", e);
		}

	}

	/**
	 * 客户端业务结果数据异步发送
	 */
	public static void asyncSendClientBizLog(ClientBizLog clientBizLog) {
		try {
			// A record is dropped if either its provider app or its calling app is in the filter
			// set.
			if ((logFilterApps != null && (logFilterApps.contains(clientBizLog.getProviderApp()) || logFilterApps.contains(clientBizLog.getCallApp())))) {
				return;
			}
			MonitorJmsSendUtil.sendMessageAwait(clientBizLog, getClientLogTopicName());
		} catch (Exception e) {
			logger.error("asyncSendClientBizLog error.", e);
		}

	}

	/**
	 * Lazily reads the partition count, using 5 if the ZooKeeper read throws, and picks a queue
	 * from the local IP's hash modulo that count. Example: hash -7 with 5 partitions gives -7 % 5
	 * = -2, and Math.abs turns it into clientqueue_2. If that step throws, a random index is used
	 * instead.
	 */
	private static String getClientLogTopicName() {
		if(DEFAULT_PARTITIONINGS==null){
			try {
				DEFAULT_PARTITIONINGS = ZkUtil.getZkClientInstance().readData(MonitorConstants.PARTITIONING_PATHS);
			}catch(Exception e){
				DEFAULT_PARTITIONINGS = 5;
			}
		}
		if(clientLogTopicName==null){
			try{
				int curtHostHashMode = Statistics.getLocalIP().hashCode()%DEFAULT_PARTITIONINGS;
				clientLogTopicName = new StringBuilder("clientqueue_").append(Math.abs(curtHostHashMode)).toString();
			}catch(Exception ee){
				clientLogTopicName = new StringBuilder("clientqueue_").append(getRandomValue(DEFAULT_PARTITIONINGS)).toString();
			}
		}
		return clientLogTopicName;
	}
	
	/**
	 * Number of client queues; set from ZooKeeper at start-up, updated by the change listener and
	 * read by getClientLogTopicName.
	 */
	public static Integer DEFAULT_PARTITIONINGS;
    public static int getRandomValue(int max){
    	// Math.random()*(max+1) lies in [0, max+1); subtracting one and truncating toward zero
    	// gives 0 to 4 for max 5, and -1 only when Math.random returns exactly 0.
    	return (int) ((Math.random()*(max+1))-1);
    }

	/**
	 * Loads two ZooKeeper nodes and subscribes to both: the partition count, seeded with 5 when
	 * the node is missing, and the set of skipped apps, created when missing. Listeners swap in
	 * new values on change, and a deleted node keeps the last values. Any failure is logged and
	 * leaves the defaults.
	 */
	public static void initZKLogFilter() {
		try {			
			if (!ZkUtil.getZkClientInstance().exists(MonitorConstants.PARTITIONING_PATHS)) {
				ZkUtil.getZkClientInstance().createPersistent(MonitorConstants.PARTITIONING_PATHS, true);
				ZkUtil.getZkClientInstance().writeData(MonitorConstants.PARTITIONING_PATHS, 5);
			}
			DEFAULT_PARTITIONINGS = ZkUtil.getZkClientInstance().readData(MonitorConstants.PARTITIONING_PATHS);		
			ZkUtil.getZkClientInstance().subscribeDataChanges(MonitorConstants.PARTITIONING_PATHS, new IZkDataListener() {				
				@Override
				public void handleDataDeleted(String dataPath) throws Exception {
					if (logger.isDebugEnabled()) {
						logger.debug("handleDataDeleted do nothing.");
					}
				}
				@Override
				public void handleDataChange(String dataPath, Object data) {
					try {
						if (data != null) {
							Integer newCount = (Integer) data;
							// Only positive counts are kept because the count is used as a
							// modulus, where zero would throw ArithmeticException; data that is
							// not an Integer fails the cast and is logged.
							if(newCount>0){
								DEFAULT_PARTITIONINGS = newCount;
							}
						}
					} catch (Exception e) {
						logger.error(new StringBuilder().append(dataPath).append(" handleDataChange error.").toString(), e);
					}
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder().append(dataPath).append("log filter DataChange,the new log set is: .").append(logFilterApps.toString()).toString());
					}

				}
			});
			
			if (!ZkUtil.getZkClientInstance().exists(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH)) {
				ZkUtil.getZkClientInstance().createPersistent(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, true);
			}
			Set<String> old = ZkUtil.getZkClientInstance().readData(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH);
			// A null read keeps the existing empty set.
			if (old != null) {
				logFilterApps = old;
			}

			ZkUtil.getZkClientInstance().subscribeDataChanges(MonitorConstants.MONITOR_LOG_NOT_SEND_PATH, new IZkDataListener() {

				@Override
				public void handleDataDeleted(String dataPath) throws Exception {
					if (logger.isDebugEnabled()) {
						logger.debug("handleDataDeleted do nothing.");
					}
				}

				@SuppressWarnings("unchecked")
				@Override
				public void handleDataChange(String dataPath, Object data) {
					try {
						if (data != null) {
							// Data that is not a Set fails the cast and is logged, leaving the
							// previous set in place.
							Set<String> apps = (Set<String>) data;
							logFilterApps = apps;
						}
					} catch (Exception e) {
						logger.error(new StringBuilder().append(dataPath).append(" handleDataChange error.").toString(), e);
					}
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder().append(dataPath).append("log filter DataChange,the new log set is: .").append(logFilterApps.toString()).toString());
					}

				}
			});
		} catch (Exception e) {
			logger.error("initZKLogFilter error.", e);
		}
	}

	/**
	 * 服务端业务结果数据异步发送
	 */
	public static void asyncSendServerBizLog(ServerBizLog serverBizLog) {
		try {
			if (logFilterApps != null && logFilterApps.contains(serverBizLog.getProviderApp())) {
				return;
			}
			// A server log with success flag -1 and a request id is logged as an error but is
			// still sent like any other.
			if (serverBizLog != null && serverBizLog.getSuccessed() != null && StringUtils.isNotEmpty(serverBizLog.getReqId()) && serverBizLog.getSuccessed() == -1) {
				logger.error(new StringBuilder("received error ServerBizLog ,reqId :").append(serverBizLog.getReqId()).toString());
			}
			MonitorJmsSendUtil.sendMessageAwait(serverBizLog, MonitorConstants.SERVER_TOPIC);
		} catch (Exception e) {
			logger.error("asyncSendServerBizLog error.", e);
		}

	}

	/**
	 * Calling this also forces class initialisation, which starts the executors and reads
	 * ZooKeeper.
	 */
	public static MonitorJmsSendUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Holds one Jumper producer per queue name and closes them all at shutdown.
	 */
	static class JumperMessageSender {

		/**
		 * Plain HashMap, guarded by the class lock that getProducer and destroy both take.
		 */
		private static final Map<String, Producer> jumperProducerMap = new HashMap<String, Producer>();

		/**
		 * Returns false instead of throwing, including when the producer cannot be created.
		 */
		public static boolean send(Object object, String queueName) {
			try {
				getProducer(queueName).sendMessage(object);
				return true;
			} catch (Exception e) {
				logger.error("jumper send message failed.", e);
				return false;
			}
		}

		/**
		 * On first use of a queue name, creates a producer bound to a topic of that name, with
		 * async send mode, compression threshold 128 and a 2-thread pool, and caches it for later
		 * sends. A creation failure is rethrown unchecked and nothing is cached, so the next send
		 * tries again.
		 */
		protected static synchronized Producer getProducer(String queueName) {
			if (jumperProducerMap.containsKey(queueName)) {
				return jumperProducerMap.get(queueName);
			}
			try {
				ProducerConfig config = new ProducerConfig();
				config.setMode(SendMode.ASYNC_MODE);
				config.setHessianCompressionThreshold(128);
				config.setThreadPoolSize(2);
				Producer producer = ProducerFactoryImpl.getInstance().createProducer(Destination.topic(queueName), config);
				jumperProducerMap.put(queueName, producer);
				return producer;
			} catch (Exception e) {
				logger.error("new jumper Producer failed.", e);
				throw new RuntimeException(e);
			}
		}

		/**
		 * 在JVM关闭的时候应该释放jumperProducerMap中的Producer.
		 */
		public static synchronized void destroy() {
			try {
				if (jumperProducerMap != null) {
					for (Map.Entry<String, Producer> entry : jumperProducerMap.entrySet()) {
						Producer producer = entry.getValue();
						if (producer != null) {
							try {
								producer.close();
							} catch (Exception e1) {
								if (logger != null) {
									logger.error(new StringBuilder("Exception occurs when call producer.close(). entry.key=").append(entry.getKey()).append(" and entry.value=")
											.append(entry.getValue()).toString(), e1);
								}
							}
						}
					}
					// Cleared after closing so a later send builds a fresh producer instead of
					// reusing a closed one.
					jumperProducerMap.clear();
				}				
			} catch (Exception ex) {
				if (logger != null) {
					logger.error(new StringBuilder("Exception occurs when destroy producers in jumperProducerMap. jumperProducerMap=").append(jumperProducerMap).toString(), ex);
				}				
			}			
		}

	}

}
