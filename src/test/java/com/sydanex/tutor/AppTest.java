/*
 * Base for the app's Robolectric tests. It starts one local StubServer per JVM, sends plain HTTP
 * to it through the proxy properties, and clears FMPrefManager's cached preferences before every
 * test. Subclasses use start for a fully created MainActivity, openList to reach a section's list,
 * through to swap in a one-off server, and waitFor to pump the main looper until responses arrive.
 */
package com.sydanex.tutor;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sydanex.tutor.activities.MainActivity;
import com.sydanex.tutor.managers.FMPrefManager;
import com.sydanex.tutor.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which the JVM's proxy settings
 * reach under the app's own host names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once per JVM. Port 0 lets the server pick a free port, which getPort reads back.
        if (server == null) {
            server = new StubServer(0, new File("stubs/server/data"), "1.0.4");
            server.start();
        }
        // Only http.* properties are set, so plain HTTP requests go through this server while
        // HTTPS ones are not redirected.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** FMPrefManager keeps the first context it is given; each test has a new application. */
    @Before
    public void forgetPreferences() throws Exception {
        Field field = FMPrefManager.class.getDeclaredField("dataPref");
        field.setAccessible(true);
        // Nulling the static field makes FMPrefManager take the new test application's context the
        // next time it is used.
        field.set(null, null);
    }

    protected static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static String loadedUrl(Fragment fragment) {
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webView1)).getLastLoadedUrl();
    }

    /** Opens a section's practice-test list through its tab and button; returns its swiperefresh. */
    protected static View openList(MainActivity activity, int tab, int button) {
        activity.findViewById(tab).performClick();
        // Idling runs the tab's fragment transaction, so the button is looked up in the newly
        // shown menu.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(button).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.findViewById(R.id.swiperefresh);
    }

    /** Runs body while the app's requests go to another server, which answers them with handler. */
    protected static void through(HttpHandler handler, ThrowingRunnable body) throws Throwable {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", handler);
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
        try {
            body.run();
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            other.stop(0);
        }
    }

    /** Runs the main looper, where Volley delivers, until condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with 20 ms sleeps give the 10 s limit. The condition is checked after each
        // idle, so results posted to the main looper are seen.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met within 10 s");
    }
}
