/*
 * Base class for Robolectric tests that talk to a local StubServer. Before each test, AsyncTask
 * work is set to run on the calling thread. A test starts the server with startServer or by
 * setting server, and it is stopped after the test. Screens are driven with signIn, openNext and
 * idle. The text helpers flatten the visible TextViews into one string, so a whole screen can be
 * checked with a single assertEquals.
 */
package fenlatro.oep;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the web-service stand-in on the address the app reads, and runs background tasks at once
 * so a test only has to idle the main looper.
 */
public abstract class ServerTestSupport {
    protected StubServer server;

    @Before
    public void runTasksDirectly() {
        // Runnable::run runs each task body in the caller, so only the results it posts are left
        // for idle to run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // server is null when a test never started one.
        if (server != null) server.stop();
    }

    protected void startServer(String json) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.web_service_url);
        // The port comes from the web_service_url resource, so the app's own calls reach this
        // server unchanged; a URL with :8080 starts it on 8080.
        server = StubServer.start(Uri.parse(url).getPort(), json);
    }

    /** The records the server holds in a table (for web methods that only write). */
    protected List<?> stored(String table) throws Exception {
        // Reads the private store field and calls its select method by reflection, passing the
        // table name and an empty map. This shows rows that no web method returns.
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        Object store = field.get(server);
        Method select = store.getClass().getDeclaredMethod("select", String.class, Map.class);
        select.setAccessible(true);
        return (List<?>) select.invoke(store, table, new HashMap<>());
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, including results posted by the tasks
        // that ran directly.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected LoginActivity signIn(String userName, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Returns the login screen itself; any screen it starts is only recorded, and openNext
        // opens it.
        idle();
        return login;
    }

    protected <T extends Activity> T openNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The test fails when a different screen was started, and throws when none was.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The screen is built from the recorded intent, so its extras reach the new screen.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** The texts of the today and tomorrow tabs, in that order. */
    protected static String tabTexts(android.support.v4.app.FragmentActivity main, int tab) {
        // tab is an index into the fragment manager's list, so that list's order must match the
        // tabs.
        List<Fragment> pages = main.getSupportFragmentManager().getFragments();
        return texts(pages.get(tab).getView());
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty TextViews add no line. EditText and Button views count too, since they are
        // TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
