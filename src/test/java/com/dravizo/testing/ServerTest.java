package com.dravizo.testing;

import com.dravizo.stubserver.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the app's Robolectric tests: one stub server per test class on a free port, the app pointed at it
 * through reader.server, the console captured so that the SMS codes the server prints can be read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected static StubServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static PrintStream realOut;

    @BeforeClass
    public static void startServer() throws Exception {
        realOut = System.out;
        System.setOut(new PrintStream(new TeeStream(realOut), true, "UTF-8"));
        server = StubServer.start(0);
        System.setProperty("reader.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("reader.server");
        System.setOut(realOut);
    }

    /** AsyncTasks run their background part at once, on the calling thread; their results wait for idle(). */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Runs everything the main looper has due now: task results, and what they start in turn. */
    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets time pass on the main looper (delayed posts such as a splash's wait). */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** What the server answers to a GET of url (a page a web view was given, or an API call), as UTF-8 text. */
    protected static String page(String url) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The last SMS code the server printed for this phone ("SMS phone type code"), or null. */
    protected static String smsCode(String phone) {
        String code = null;
        synchronized (console) {
            for (String line : new String(console.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.trim().split(" ");
                if (f.length == 4 && f[0].equals("SMS") && f[1].equals(phone)) {
                    code = f[3];
                }
            }
        }
        return code;
    }

    /** How many times the server has printed this line (e.g. "REFRESH customer infoId type", a reported feed item). */
    protected static int printed(String line) {
        int n = 0;
        synchronized (console) {
            for (String l : new String(console.toByteArray(), StandardCharsets.UTF_8).split("\n")) {
                n += l.trim().equals(line) ? 1 : 0;
            }
        }
        return n;
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final PrintStream out;

        TeeStream(PrintStream out) {
            this.out = out;
        }

        @Override
        public void write(int b) {
            out.write(b);
            synchronized (console) {
                console.write(b);
            }
        }

        @Override
        public void write(byte[] b, int off, int len) {
            out.write(b, off, len);
            synchronized (console) {
                console.write(b, off, len);
            }
        }
    }
}
