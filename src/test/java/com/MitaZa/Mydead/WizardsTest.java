/*
 * Starts wizard activities the way their caller does and drives them by clicks, checking page
 * visibility, toasts and the close confirmation. setUp runs before each test and must come before
 * any launch: it points the service address at the local machine, hands ResourceIds the
 * application context and makes AsyncTasks run inline. launch, tap and toasted idle the main
 * looper or read shown toasts, so each assertion sees the finished result of the step before it;
 * photo writes a test image.
 */
package com.MitaZa.Mydead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.settings.AppConfig;
import app.settings.ResourceIds;

/**
 * A wizard launched as its caller opens it, walked through its pages and closed with the close
 * confirmation; the web service is not reachable here. The helpers serve the other screen tests.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardsTest {

    @Before
    public void setUp() {
        // Loopback with port 9, so service calls never leave the test machine.
        AppConfig.serverUrl = "http://127.0.0.1:9/ws/mydead/";
        new ResourceIds().setContext(RuntimeEnvironment.getApplication());
        // AsyncTasks run on the calling thread, so their results are in place when the click that
        // started them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, with token "t" and account
        // id 7 as the extras its caller passes.
        T activity = Robolectric.buildActivity(type, intent.putExtra("token", "t").putExtra("idDeviceAccount", 7)).setup().get();
        // Idling runs the work posted during startup before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static boolean toasted(Activity a, int id) {
        String text = a.getString(id);
        // Custom toasts are matched by the text in their textView1 view; plain toasts are caught
        // by the ShadowToast check below.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.textView1)).getText().toString()))
                return true;
        return ShadowToast.showedToast(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets the handler's posted work finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goalsWizardWalksItsPagesAndWantsEveryGoal() {
        Goals_Wizard w = launch(Goals_Wizard.class, new Intent());
        assertEquals(View.VISIBLE, w.findViewById(R.id.step1).getVisibility());
        tap(w, R.id.movenext);
        assertEquals(View.GONE, w.findViewById(R.id.step1).getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.finish).getVisibility());
        ((EditText) w.findViewById(R.id.titleGoal1)).setText("run");
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.goals_goal2_error_caption));
        tap(w, R.id.moveback);
        assertEquals(View.VISIBLE, w.findViewById(R.id.step1).getVisibility());
        tap(w, R.id.cancel);
        // Answering "no" in the close dialog keeps the wizard open; the next cancel answered "yes"
        // finishes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialogwizardclose_no).performClick();
        assertFalse(w.isFinishing());
        tap(w, R.id.cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialogwizardclose_yes).performClick();
        assertTrue(w.isFinishing());
    }

    static void photo(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a 480x320 PNG; the stream is closed by try-with-resources even if compress
            // throws.
            Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
