// Stand-in for the app's backend, which can't be had: a small HTTP server (plain JDK) on 127.0.0.1 with an
// in-memory store seeded from stub-seed.txt. Every start has a fresh store. The app reaches it through the
// system property reader.server (HttpUtil keeps the path and query of the URLs the code names).
package com.dravizo.stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

public class StubServer {

	private final HttpServer server;
	private final Handler handler;

	private StubServer(HttpServer server, Handler handler) {
		this.server = server;
		this.handler = handler;
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh store. */
	public static StubServer start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			Handler handler = new Handler();
			server.createContext("/", handler);
			server.start();
			return new StubServer(server, handler);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** Requests being answered right now (0 when the server is quiet). */
	public int inFlight() {
		return handler.inFlight.get();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.url());
	}
}
