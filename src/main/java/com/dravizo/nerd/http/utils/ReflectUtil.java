/*
 * Builds lists of HTTP name/value pairs, either from a request bean's fields through reflection or
 * from a plain string map.
 */
package com.dravizo.nerd.http.utils;

import com.dravizo.nerd.http.bean.BaseRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Turns request beans into HTTP parameters: one pair per instance field (its own and inherited),
 * named after the field; static and null fields are left out.
 */
public class ReflectUtil {

	public static List<BasicNameValuePair> getHttpList(BaseRequest request) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		if (request == null) {
			return list;
		}
		try {
			// Walks from the concrete class up to, but not including, Object, so a subclass's own
			// fields come before inherited ones. For example, CustomerBindAuthRequest yields type,
			// token and uid before customer_id.
			for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
						continue;
					}
					// Lets private fields be read; an access failure is rethrown unchecked.
					field.setAccessible(true);
					Object value = field.get(request);
					if (value != null) {
						list.add(new BasicNameValuePair(field.getName(), String.valueOf(value)));
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	/**
	 * A null map gives an empty list; a null value is kept as the pair's value.
	 */
	public static List<BasicNameValuePair> getHttpListMap(Map<String, String> map) {
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		if (map == null) {
			return list;
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

}
