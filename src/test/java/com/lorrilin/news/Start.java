/*
 * Finds the launcher activity through the package manager instead of naming MainActivity, and
 * starts it through start, so the first loads have finished. It then prints each visible text on
 * its own line and draws the window's decor view into a bitmap saved as target/start.png. NATIVE
 * graphics mode lets draw produce real pixels. The qualifiers fix a 360 by 640 dp screen at xhdpi.
 */
package com.lorrilin.news;

import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, from the manifest's launcher entry, against the stand-in server;
 * prints the texts its screen shows and saves a picture of it. README's start command runs it.
 */
@GraphicsMode(NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class named by the launcher entry is loaded by name, hence the unchecked cast.
        Activity activity = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);

        View screen = activity.getWindow().getDecorView();
        for (String text : texts(screen)) {
            System.out.println(text);
        }
        // At xhdpi a dp is two pixels, so the 360 by 640 dp screen gives a bitmap about 720 by
        // 1280 pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory and made absolute, so the printed path can
        // be opened.
        File file = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file);
    }
}
