package fenlatro.oep;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import fenlatro.oep.stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the web-service stand-in on the address the app reads, and runs background tasks at once
 * so a test only has to idle the main looper.
 */
public abstract class ServerTestSupport {
    protected StubServer server;

    @Before
    public void runTasksDirectly() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    protected void startServer(String json) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.web_service_url);
        server = StubServer.start(Uri.parse(url).getPort(), json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, one a line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
