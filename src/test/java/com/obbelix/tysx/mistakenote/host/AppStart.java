/*
 * Runs the app from its launcher entry on Robolectric against a local ApiServer and keeps a record
 * of the last screen reached. The server's base URL goes into a system property before any
 * activity is built. start then builds each activity from the intent the one before it started,
 * and advances the main looper three simulated seconds between them. When a screen starts nothing,
 * printTexts walks its view tree and the same tree is drawn into a 1080 by 1920 bitmap.
 */
package com.obbelix.tysx.mistakenote.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apistub.ApiServer;

import com.obbelix.tysx.mistakenote.ServerUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -Pstart test), not part of the test suite: Robolectric as the Android host
 * starts the API stand-in (stubs/server) and points the app at it, launches the manifest's LAUNCHER activity with the real Application class, runs the clock, follows the screens
 * the app opens, prints the one showing with its visible texts and saves a PNG of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // The property is set before the first activity exists, so anything that reads it during
        // start-up sees this server's address.
        System.setProperty(ServerUrls.PROPERTY_SERVER, server.baseUrl());
        System.out.println("[host] API stand-in at " + server.baseUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Only the first match is used. If the manifest declares no LAUNCHER activity for this
        // package, found is empty and get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // setClassName makes the launch intent explicit, and the loop needs that because it loads
        // the activity class from getComponent().
        Intent next = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity showing = null;
        while (next != null) {
            // setup() takes each activity through create, start and resume. When the loop ends,
            // showing holds the last activity built.
            showing = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("[host] started " + showing.getClass().getName());
            // Three seconds of simulated time lets main-looper work posted with delays up to that
            // long run before the next started intent is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // getNextStartedActivity removes the intent it returns. A null result ends the loop.
            next = shadowOf(showing).getNextStartedActivity();
        }
        System.out.println("[host] showing: " + showing.getClass().getName());
        View root = showing.getWindow().getDecorView();
        printTexts(root);
        // EXACTLY specs fix the layout at the bitmap's own 1080 by 1920 size, so the drawing
        // covers the whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen saved to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first and prints non-empty TextView texts. isShown is false when the
     * view or any ancestor is not visible, so the whole hidden subtree is skipped.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[host] text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
