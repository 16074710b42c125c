/*
 * Boots the launcher flow in a JVM test: points every URL at a local stub server, advances the
 * main looper so the splash starts its successor, builds that successor from the recorded intent,
 * pumps the looper while network replies come back, then draws the decor view to a PNG.
 */
package com.belvodex.fastproduct.fastproduct;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belvodex.fastproduct.fastproduct.bussiness.main.ui.SplashActivity;
import com.belvodex.fastproduct.fastproduct.commons.constants.ConstantUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine: runs the launcher under Robolectric against the stub server,
 * lets the splash pass, and writes a screenshot of the screen that then shows to target/.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Must run before any activity is built, because URLs read host when they are formed.
        ConstantUrl.host = server.host();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main-looper clock by 1.2 s, running any delayed tasks the splash posted
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Built from the same intent the splash started, so its extras reach the next screen.
        android.app.Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), next).setup().get();
        //等待服务器的回答与图片
        for (int i = 0; i < 300; i++) {
            // Each pass runs the posted main-thread tasks, and the 10 ms sleep gives OkHttp's real
            // threads time to answer; 300 passes allow about three seconds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        //第一次绘制开始图片的淡入，之后再画一次
        root.draw(new Canvas(bitmap));
        // Half a second of looper time lets the animation advance before the second draw
        // overwrites the same bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshot-main.png").getAbsoluteFile();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot of " + main.getClass().getSimpleName() + ": " + out);
        server.stop();
    }
}
