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

	private StubServer(HttpServer server) {
		this.server = server;
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh store. */
	public static StubServer start(int port) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new Handler());
			server.start();
			return new StubServer(server);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(s.url());
	}
}
