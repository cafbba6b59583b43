/*
 * Base for the Robolectric tests. Before each test it makes AsyncTask background work run inline
 * and, once per JVM, starts the status-posts server and points the HTTP proxy at it. The static
 * helpers drain the main looper, take the next started activity intent, launch an activity and
 * find MainActivity's status list.
 */
package com.lanrozo.sm5app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ivh.wstat.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app under Robolectric against the status-posts stand-in server (stubs/server), which the
 * app's fixed host names reach through the JVM's HTTP proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws IOException {
        // Runs each AsyncTask's background work on the calling thread, so no pool thread is still
        // working when the test checks results.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The proxy port property doubles as a started-server flag. The first test sets it, and
        // later tests in the same JVM reuse that server.
        if (System.getProperty("http.proxyPort") != null)
            return;
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/StatusPostsServer.java", "0").redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The server process is never stopped by a test, so this hook ends it when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // readLine blocks until the server prints its first line, the port, so no test sends a
        // request before the server answers.
        String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        // With these properties set, HttpURLConnection sends plain http requests for any host to
        // this server.
        System.setProperty("http.proxyPort", port);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible. idle()
        // then runs the work it posted, such as finished downloads.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The status list that MainActivity shows in its content frame. */
    static SMSListFragment content(MainActivity activity) {
        // The cast fails if anything other than an SMSListFragment sits in content_frame.
        return (SMSListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
