package ralrator.aci_bd.com.aciinfoquiz;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import ralrator.aci_bd.com.values.Constants;
import ralrator.aci_bd.com.values.Urls;
import stubs.ApiServer;

/**
 * Runs the app under Robolectric against the stand-in server of stubs/, reached as the JVM's
 * HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @Before
    public void resetState() {
        System.setProperty("http.proxyPort", String.valueOf(server.server.getAddress().getPort()));
        Constants.HAS_PARTICIPATED = false;
        Constants.USER_ID = 0;
        Constants.FROM_FRAGMENT = 0;
        Urls.URL_API = Urls.URL_BASE + "api/v2/";
    }

    /** A doctor known to the server, as the app keeps it after registering. */
    static void signIn() {
        server.users.add(new HashMap<>());
        Constants.USER_ID = server.users.size();
    }

    /** Points the app at an address the server doesn't serve, so each request fails. */
    static void breakNetwork() {
        Urls.URL_API = Urls.URL_BASE + "missing/";
    }

    /** Points the app at a server that answers every request with 401 Unauthorized. */
    static void refuseAuthorization() throws IOException {
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "Unauthorized".getBytes();
            exchange.sendResponseHeaders(401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        System.setProperty("http.proxyPort", String.valueOf(refusing.getAddress().getPort()));
    }

    /** Runs the main looper until Volley has delivered what the condition waits for. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
