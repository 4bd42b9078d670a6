/*
 * Checks HttpUtil's request rewriting against an in-process HttpServer on a free loopback port.
 * Before each test reader.server is pointed at that server, and it is cleared after. The handler
 * records method, raw path, decoded query and decoded body in seen. It answers a fixed JSON body
 * with status 200, or 500 when the path ends in /broken. Tests compare seen with the request they
 * expect HttpUtil to have made from a URL on another host.
 */
package com.dravizo.nerd.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Requests to the hosts named in the code reach the server set in reader.server. */
public class HttpUtilTest {

	private HttpServer server;
	private String seen;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system choose a free port, read back through getAddress when setting
		// reader.server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			// Decoding query and body lets expected strings contain the non-ASCII name and its
			// space literally; seen is written on the server's thread and read after getStringData
			// returns.
			seen = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?"
					+ URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8") + " "
					+ URLDecoder.decode(body.toString("UTF-8"), "UTF-8");
			boolean fail = exchange.getRequestURI().getPath().endsWith("/broken");
			byte[] reply = "{\"successful\":1,\"errorDescription\":\"好\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(fail ? 500 : 200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		System.setProperty("reader.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void stop() {
		System.clearProperty("reader.server");
		server.stop(0);
	}

	private static final List<BasicNameValuePair> PARAMS = Arrays.asList(
			new BasicNameValuePair("phone", "13800138000"), new BasicNameValuePair("name", "读者 1"));

	@Test
	public void postCarriesFormBodyToServerKeepingPathAndQuery() throws Exception {
		String reply = new HttpUtil().getStringData("http://api.reader.example/reader_api/x?y=1", PARAMS, "POST", 0);
		assertEquals("{\"successful\":1,\"errorDescription\":\"好\"}", reply);
		// For POST the query stays as written and the pairs travel as a form body joined by &.
		assertEquals("POST /reader_api/x?y=1 phone=13800138000&name=读者 1", seen);
	}

	@Test
	public void getAppendsParamsToQuery() throws Exception {
		// Even an https URL with its own port is expected to reach the local plain-http server.
		new HttpUtil().getStringData("https://api.reader.example:8443/reader_api/x?y=1", PARAMS, "GET", 30000);
		// For GET the pairs are appended to the existing query with &, and the body is empty,
		// hence the trailing space.
		assertEquals("GET /reader_api/x?y=1&phone=13800138000&name=读者 1 ", seen);
	}

	@Test
	public void errorStatusThrows() {
		try {
			new HttpUtil().getStringData("http://api.reader.example/reader_api/broken?y=1", PARAMS, "POST", 0);
			fail("HTTP 500 must throw");
		} catch (IOException expected) {
		}
	}

	@Test
	public void withoutSettingUrlsStayAsWritten() {
		// With the property cleared, redirect must hand back the URL unchanged.
		System.clearProperty("reader.server");
		assertEquals("http://api.reader.example/reader_api/x?y=1",
				HttpUtil.redirect("http://api.reader.example/reader_api/x?y=1"));
	}

}
