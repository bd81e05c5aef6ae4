/*
 * Runs the app once under Robolectric. It aims WebFields.GET_DATA at a local subscription server,
 * starts HomeActivity through the package's launcher intent, and pumps the main looper until the
 * MyDate preference is stored or fifteen seconds pass. It then prints the stored purchase date and
 * the display text, draws the window's decor view into a bitmap saved as a PNG, and stops the
 * server.
 */
package com.solvebex.fractioncalculator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvebex.fractioncalculator.activity.HomeActivity;
import com.solvebex.fractioncalculator.database.SharedPreference;
import com.solvebex.fractioncalculator.utility.Utils;
import com.solvebex.fractioncalculator.utility.WebFields;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.standin.subscription.SubscriptionServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host here, Robolectric: the subscription stand-in on a free port of this
 * machine, then HomeActivity by the manifest's launcher intent. Prints what the display shows and
 * writes target/home.png. Asserts nothing. Run: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp")
public class Launch {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port, and url() returns the matching address. It
        // has to be in GET_DATA before the activity starts, because the look-up reads that field.
        SubscriptionServer server = new SubscriptionServer(0);
        WebFields.GET_DATA = server.url();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Printed so a package without a launcher entry shows up as null in the output.
        System.out.println("Launcher intent: " + launcher);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();

        // Online, init runs after the subscription look-up comes back.
        long end = System.currentTimeMillis() + 15000;
        // MyDate stays empty until HomeActivity stores the day. The time limit keeps a silent
        // server from hanging the run, and running out of time is not reported.
        while (SharedPreference.getPreference(home, Utils.MyDate, "").isEmpty() && System.currentTimeMillis() < end) {
            // Each pass runs queued main-thread work, such as the look-up's result callback, then
            // sleeps so the server's thread can answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more pass for work posted by the last callback before the loop ended.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Stored purchase date: " + SharedPreference.getPreference(home, SharedPreference.PURCHASE_DATE, ""));
        System.out.println("Display shows: " + ((TextView) home.findViewById(R.id.tv_display_ans)).getText());

        View screen = home.getWindow().getDecorView();
        // The size qualifier in @Config gives the decor view a real width and height; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
        server.stop();
    }
}
