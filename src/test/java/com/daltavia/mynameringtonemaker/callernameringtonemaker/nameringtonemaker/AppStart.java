/*
 * Launches Mainsplashscreen under Robolectric against a PromoServer that serves three promo rows,
 * and waits until Mainsplashscreen.adNames holds three entries. It then prints the visible text of
 * the window's view tree and saves a PNG of the drawn window to target/launcher.png. AppHost.setUp
 * runs first so that permissions, content providers and media info exist before the activity
 * starts.
 */
package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.UpgradeVersion.Mainsplashscreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import host.PromoServer;

/**
 * The start command (see README): launches the LAUNCHER activity under Robolectric with the host's
 * parts set up, prints what the screen shows and saves target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost.setUp();
        PromoServer promo = new PromoServer(new String[][]{
                {"1", "voice.png", "https://play.google.com/store/apps/details?id=com.example.voice", "Voice Recorder", "1"},
                {"2", "cutter.png", "https://play.google.com/store/apps/details?id=com.example.cutter", "Song Cutter", "1"},
                {"3", "video.png", "https://play.google.com/store/apps/details?id=com.example.video", "Video Maker", "1"}});
        // These static URLs are assigned before the activity is built, so that its start sees the
        // PromoServer addresses.
        Mainsplashscreen.productsUrl = promo.productsUrl();
        Mainsplashscreen.imageBaseUrl = promo.imageBaseUrl();
        Mainsplashscreen activity = Robolectric.buildActivity(Mainsplashscreen.class).setup().get();
        AppHost.idleUntil(() -> Mainsplashscreen.adNames.size() == 3);
        // The fixed pause and the single extra idle pass give background work, still running after
        // the list arrives, time to post results to the main looper before anything is drawn.
        Thread.sleep(500);
        AppHost.idleUntil(() -> true);
        promo.stop();

        View decor = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(decor, "  ");
        // The bitmap takes the decor view's laid-out size from the w411dp-h891dp-xhdpi qualifier.
        // NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot saved to target/launcher.png");
    }

    /**
     * Walks the tree depth first and skips a view with its whole subtree when it is not VISIBLE.
     * It prints each TextView that has non-empty text, keeping one indent at every depth, so the
     * output is a flat list in child order.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
