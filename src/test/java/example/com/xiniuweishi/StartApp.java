/*
 * Starts the app's launcher screen the way the system would and lets pending replies be handled.
 * It then prints every visible text of the screen and draws the decor view into a bitmap, which it
 * saves as a PNG. Native graphics mode makes the drawing produce real pixels.
 */
package example.com.xiniuweishi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start command (README): launches the manifest's launcher activity with the real AppIns against the server
 * stand-in, prints the texts the screen shows and saves a picture of it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launcher is resolved from the merged manifest instead of being named, so the test
        // follows whatever activity the manifest declares as the launcher.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the lifecycle up to a visible window, so the decor view has a size to draw.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // Settling lets replies to requests made during start-up reach the screen before its texts
        // and picture are taken.
        settle();
        for (String text : texts(screen)) System.out.println("screen: " + text);
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the width or height is 0, so the root must already have
        // been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream does not create directories, so target/ must already exist under the
        // working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The run passes only if the first screen shows the text "跳过".
        assertTrue(texts(screen).contains("跳过"));
    }
}
