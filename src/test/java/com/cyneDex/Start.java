/*
 * Boots the app under Robolectric with native graphics and optionally fills storage from the
 * directory named by the pictures system property. It then launches the activity the package
 * manager reports as the launcher and saves one PNG per pager page. Control runs straight through
 * one method: copy the files, set up the activity, then for each page switch, settle and draw the
 * decor view into a bitmap.
 */
package com.cyneDex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the app as its host would (left out of the test run): mvn test -Dtest=Start -Dpictures=DIR
 * copies DIR's folders of pictures and videos into storage, starts the launcher activity that the
 * manifest names and writes a screenshot of each page to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        AppHost.prepare();
        String pictures = System.getProperty("pictures");
        if (pictures != null) {
            Path from = new File(pictures).toPath();
            try (Stream<Path> files = Files.walk(from)) {
                // Files.walk visits a directory before its contents, so each folder exists before
                // its files are copied; the root itself comes first and maps onto the storage
                // root.
                for (Path path : (Iterable<Path>) files::iterator) {
                    // The relative part is turned into a string so that it can be resolved against
                    // the storage path; for example DIR/Camera/a.jpg becomes storage/Camera/a.jpg.
                    Path to = AppHost.storage().toPath().resolve(from.relativize(path).toString());
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(path, to, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is taken from the launch intent's component, so the manifest must declare
        // one; asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        AppHost.settle();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        File screens = new File("target/screens");
        screens.mkdirs();
        // Array positions are the pager positions 0 to 2, and each name becomes a file name.
        String[] names = {"photos", "videos", "applock"};
        for (int page = 0; page < names.length; page++) {
            // Passing false skips smooth scrolling, so the page is current before the settle.
            pager.setCurrentItem(page, false);
            AppHost.settle();
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size; createBitmap rejects a width or
            // height of zero.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream(new File(screens, names[page] + ".png"))) {
                // PNG is lossless, so the quality value of 100 has no effect.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
