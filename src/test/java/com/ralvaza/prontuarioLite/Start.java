/*
 * Runs the app once under Robolectric and reports what its first screen shows. It finds the
 * launcher activity through the package manager, builds it through its lifecycle, then walks the
 * window's view tree for texts and draws the same tree into a bitmap saved as a PNG file. The
 * looper idle between these steps gives the views their sizes and rows, which both the walk and
 * the drawing rely on.
 */
package com.ralvaza.prontuarioLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: opens the activity that the manifest names as
 * launcher, prints the texts that its screen shows and saves a picture of it as target/start.png.
 * Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Gives null when the manifest declares no launcher activity for this package, and the
        // next line then throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ralvaza.prontuarioLite");
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate and resume; visible()
        // attaches its window so the decor view can be laid out.
        View schermo = Robolectric.buildActivity(launcher, intent).setup().visible().get().getWindow().getDecorView();
        // Runs the pending layout pass, so that the lists hold their rows.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher: " + launcher.getName());
        stampa(schermo);
        // createBitmap throws if either size is zero, so this needs the layout pass run above.
        Bitmap immagine = Bitmap.createBitmap(schermo.getWidth(), schermo.getHeight(), Bitmap.Config.ARGB_8888);
        schermo.draw(new Canvas(immagine));
        // The relative path resolves against the working directory, which under Maven is the
        // project root, so the target folder must already exist.
        try (FileOutputStream file = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            immagine.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Walks depth first, each parent before its children in index order, so texts print in tree
     * order.
     */
    private static void stampa(View view) {
        // isShown() also requires every ancestor to be visible, so texts inside hidden containers
        // are skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                stampa(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
