package com.dravizo.nerd.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Plain HTTP: a form POST or a GET (params appended to the query), answering the body as UTF-8
 * text. An IO error or an HTTP status of 400 or more throws.
 * When the system property "reader.server" is set (e.g. http://127.0.0.1:8080), every URL is sent
 * there instead of its own scheme, host and port, keeping path and query.
 */
public class HttpUtil {

	public static final String SERVER_PROPERTY = "reader.server";

	private static final int DEFAULT_OVER_TIME = 15000;

	public String getStringData(String url, List<BasicNameValuePair> params, String method, int overTime)
			throws IOException {
		int timeout = overTime > 0 ? overTime : DEFAULT_OVER_TIME;
		String body = encode(params);
		boolean get = "GET".equalsIgnoreCase(method);
		if (get && body.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + body;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(get ? "GET" : "POST");
			if (!get) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			return readBody(conn);
		} finally {
			conn.disconnect();
		}
	}

	/** The url with scheme, host and port replaced by the reader.server setting, when it is set. */
	public static String redirect(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		String rest = uri.getRawPath() == null ? "" : uri.getRawPath();
		if (uri.getRawQuery() != null) {
			rest += "?" + uri.getRawQuery();
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}

	static String readBody(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code >= 400) {
			throw new IOException("HTTP " + code + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			return buf.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static String encode(List<BasicNameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (BasicNameValuePair p : params) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
				if (p.getValue() != null) {
					sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

}
