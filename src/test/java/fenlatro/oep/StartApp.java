/*
 * Manual launch run that brings up the login screen against a StubServer loaded from the data
 * file. It signs in when the system properties are given, then dumps whichever screen is shown:
 * its class name, the latest toast, its visible texts and a picture of its window. Native graphics
 * mode and the fixed size qualifiers make the bitmap show drawn pixels at one device size.
 */
package fenlatro.oep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the web-service stand-in with the shipped data, the launcher screen under
 * Robolectric as the host; with -Dstart.user and -Dstart.password it signs in first. Prints the
 * shown texts and writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class StartApp extends ServerTestSupport {

    @Test
    public void start() throws Exception {
        // Uses the same port rule as startServer, but the data is read from a path relative to the
        // working directory.
        server = StubServer.start(android.net.Uri.parse(
                org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.web_service_url)).getPort(),
                new File("stubs/data/webservice-data.json"));
        Activity shown = Robolectric.setupActivity(LoginActivity.class);
        String user = System.getProperty("start.user");
        // Without start.user the login screen itself is dumped; a missing password becomes an
        // empty one.
        if (user != null) {
            ((EditText) shown.findViewById(R.id.et_username)).setText(user);
            ((EditText) shown.findViewById(R.id.et_password)).setText(System.getProperty("start.password", ""));
            shown.findViewById(R.id.btn_login).performClick();
            idle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            // When login started no screen, the login screen and its latest toast are dumped
            // instead.
            if (next != null) {
                // The class is taken from the intent, so whichever screen the login picks is the
                // one shown.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                idle();
            }
        }
        System.out.println("== " + shown.getClass().getSimpleName());
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("(toast) " + toast);
        View decor = shown.getWindow().getDecorView();
        System.out.print(texts(decor));
        // The bitmap takes the decor view's laid-out size, and the view is drawn into it directly.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // PNG is lossless, so the quality value has no effect. FileOutputStream throws when the
        // target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
