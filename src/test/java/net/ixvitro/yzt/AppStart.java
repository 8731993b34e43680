package net.ixvitro.yzt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import net.ixvitro.yzt.ui.ActivityHome;

/**
 * The app's start here (README): the stand-in server, then ActivityHome in Robolectric; what the
 * screen shows goes to target/screen.png. Run on demand only (its name is not a test's).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        ActivityHome home = Robolectric.setupActivity(ActivityHome.class);
        // The channel pages and their news come from the stand-in.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) waitUntil(() -> true);
        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
