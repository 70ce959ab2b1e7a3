/*
 * Stand-in for the producer factory of the maker's Jumper message queue, which can't be had. Its
 * producers append each message as one line of JSON to the file <jumper.spool.dir>/<topic>
 * (default ${java.io.tmpdir}/jumper).
 */
package com.prinevo.architecture.jumper.producer.impl;

import com.alibaba.fastjson.JSON;
import com.prinevo.architecture.jumper.common.message.Destination;
import com.prinevo.architecture.jumper.producer.Producer;
import com.prinevo.architecture.jumper.producer.ProducerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProducerFactoryImpl {
	private static final ProducerFactoryImpl INSTANCE = new ProducerFactoryImpl();

	public static ProducerFactoryImpl getInstance() {
		return INSTANCE;
	}

	public Producer createProducer(Destination destination, ProducerConfig config) {
		File dir = new File(System.getProperty("jumper.spool.dir", System.getProperty("java.io.tmpdir") + File.separator + "jumper"));
		dir.mkdirs();
		final File spool = new File(dir, destination.getName());
		return new Producer() {
			public void sendMessage(Object message) {
				synchronized (spool.getAbsolutePath().intern()) {
					try {
						OutputStream out = new FileOutputStream(spool, true);
						try {
							out.write((JSON.toJSONString(message) + "\n").getBytes("UTF-8"));
						} finally {
							out.close();
						}
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			}

			public void close() {
			}
		};
	}
}
