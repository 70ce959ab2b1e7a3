package com.prinevo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the Jumper stand-in wrote for a topic: one line a message, each a JSON list of logs.
 */
public class Spool {

	public static File file(String topic) {
		// If the property is unset, the parent is null and the file resolves against the working
		// directory.
		return new File(System.getProperty("jumper.spool.dir"), topic);
	}

	public static void clear(String topic) {
		// Deleting an absent file just returns false, so clearing an empty topic is harmless.
		file(topic).delete();
	}

	public static List<JSONArray> lines(String topic) throws Exception {
		List<JSONArray> result = new ArrayList<JSONArray>();
		// A missing file reads as no messages, not as an error.
		if (file(topic).exists()) {
			// The whole file is read on every call, so the result holds every message written so
			// far.
			for (String line : Files.readAllLines(file(topic).toPath(), StandardCharsets.UTF_8)) {
				result.add(JSON.parseArray(line));
			}
		}
		return result;
	}

	public static List<JSONObject> logs(String topic) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONArray line : lines(topic)) {
			for (int i = 0; i < line.size(); i++) {
				result.add(line.getJSONObject(i));
			}
		}
		return result;
	}

	/**
	 * Waits up to a minute for a log whose field has the value; fails when none came.
	 */
	public static JSONObject awaitLog(String topic, String field, Object value) throws Exception {
		long deadline = System.currentTimeMillis() + 60000;
		// A do-while checks the spool at least once, even when the deadline has already passed.
		do {
			for (JSONObject log : logs(topic)) {
				// Calling equals on value skips logs that lack the field. Value must be non-null
				// and of the parsed JSON type; a String matches only a JSON string.
				if (value.equals(log.get(field))) {
					return log;
				}
			}
			Thread.sleep(100);
		} while (System.currentTimeMillis() < deadline);
		throw new AssertionError("no log with " + field + "=" + value + " in " + topic);
	}

	/**
	 * Waits up to a minute for at least count logs.
	 */
	public static List<JSONObject> await(String topic, int count) throws Exception {
		long deadline = System.currentTimeMillis() + 60000;
		List<JSONObject> logs = logs(topic);
		// This never fails on its own. At the deadline it returns what it has, so callers must
		// check the size.
		while (logs.size() < count && System.currentTimeMillis() < deadline) {
			Thread.sleep(100);
			logs = logs(topic);
		}
		return logs;
	}
}
