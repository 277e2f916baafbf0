/*
 * Wraps fastjson parsing and serialization so no failure reaches the caller. Any Throwable is
 * logged and the method returns null, except parseLinkedList, which returns an empty list.
 */
package com.quatarel.moland.util;

import com.alibaba.fastjson.JSON;

import java.util.LinkedList;
import java.util.List;

public class JsonUtils {

	private final static String TAG = JsonUtils.class.getSimpleName();

	public static <T> T parseJson(String json, Class<T> clazz) {
		T obj = null;
		try {
			obj = JSON.parseObject(json, clazz);
		} catch (Throwable t) {
			LogUtil.e(TAG, t.getMessage());
		}
		return obj;
	}

	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		List<T> list = null;
		try {
			list = JSON.parseArray(json, clazz);
		} catch (Throwable t) {
			LogUtil.e(TAG, t.getMessage());
		}

		return list;
	}

	public static <T> LinkedList<T> parseLinkedList(String json, Class<T> clazz) {
		LinkedList<T> obj = new LinkedList<T>();
		try {
			// If parseArray returns null, addAll throws NullPointerException, which the catch
			// turns into an empty list instead of null.
			obj.addAll(JSON.parseArray(json, clazz));
		} catch (Throwable t) {
			LogUtil.e(TAG, t.getMessage());
		}
		return obj;
	}

	public static <T> String toJson(T obj) {
		String jsonString = null;
		try {
			jsonString = JSON.toJSONString(obj);
		} catch (Throwable t) {
			LogUtil.e(TAG, t.getMessage());
		}
		return jsonString;
	}
}
