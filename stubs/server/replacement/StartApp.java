// The start command's host (not part of the app): it does what the phone would do. It starts the
// web-service replacement, points the app at it, launches the app's launcher activity under
// Robolectric, starts the activity the splash opens, lets the session and the sheet loads finish,
// prints the texts on screen and writes a PNG of the screen to target/start.png.
// Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package replacement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.settings.AppConfig;
import com.MitaZa.Mydead.R;
import com.MitaZa.Mydead.Splash_View;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppConfig.serverUrl = WebServiceReplacement.start();
        Activity splash = Robolectric.buildActivity(Splash_View.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            idle(25);
            next = shadowOf(splash).getNextStartedActivity();
        }
        System.out.println("Splash_View opened " + next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        ListView home = main.findViewById(R.id.listviewsheet1);
        for (int i = 0; i < 400 && (home.getAdapter() == null || home.getAdapter().getCount() == 0); i++)
            idle(25);
        idle(500);
        System.out.println("On screen:");
        print(main.getWindow().getDecorView(), "  ");
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
        WebServiceReplacement.stop();
    }

    static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
