package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import fixture.AppFixture;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the stand-in server on a free port, the app pointed at it and
 * launched from frmTop under Robolectric, followed to the first screen it settles on; prints that
 * screen and saves target/first-screen.png. Run with {@code mvn -B test -Dtest=StartApp}; its name
 * keeps it out of the plain test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppFixture {

    @Test
    public void start() throws Exception {
        launch();
        // the first screen is the one that stays: same activity and texts for three seconds
        String last = "";
        for (long since = System.currentTimeMillis(), end = since + 30_000; System.currentTimeMillis() - since < 3000 && since < end; ) {
            runFor(200);
            String now = top().getClass().getName() + visibleTexts();
            if (!now.equals(last)) since = System.currentTimeMillis();
            last = now;
        }
        Activity screen = top();
        List<String> texts = visibleTexts();
        View root = screen.getWindow().getDecorView();
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        File file = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + screen.getClass().getName() + " (title \"" + screen.getTitle() + "\")");
        System.out.println("Shows: " + String.join(" | ", texts));
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
