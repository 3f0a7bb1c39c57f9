/*
 * Runs the app's start-up pieces with AppConfig.serverUrl pointed at a local address where no
 * service is expected. It covers the splash screen, Main's failed session with its options menu
 * and closing dialog, and the boot receiver starting the background service. waitFor, also used by
 * ScreenJobsTest, polls a condition while draining the main looper, since the work checked here
 * finishes asynchronously.
 */
package com.MitaZa.Mydead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.ActionDialog;
import app.settings.AppConfig;

/**
 * The app's start with no web service reachable: launch, session failure, the main base's menu
 * and closing dialog, the service and the boot receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void noService() {
        // Set before each test; every session or data call in this class is expected to fail
        // against this address.
        AppConfig.serverUrl = "http://127.0.0.1:9/ws/mydead/";
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each draining the main looper then sleeping 25 ms, about 5 s of sleep
        // at most; the final assert fails if the condition still does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void splashOpensMain() throws Exception {
        Splash_View splash = Robolectric.buildActivity(Splash_View.class).setup().get();
        // peek leaves the intent queued, so the next line can take it with getNextStartedActivity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Main.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutSplashShowsItsDetailAndStays() throws Exception {
        // With a Detail extra, the splash shows that text and does not move on to Main.
        Splash_View about = Robolectric.buildActivity(Splash_View.class, new Intent().putExtra("Detail", "About this app")).setup().get();
        TextView detail = about.findViewById(R.id.title_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("About this app", detail.getText().toString());
        // After 1.7 s of real time and an idle, no screen has been started and the splash is still
        // open.
        Thread.sleep(1700);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(about).getNextStartedActivity());
        assertTrue(!about.isFinishing());
    }

    @Test
    public void mainWithoutServiceShowsReconnectionAndItsMenuAndClosingWork() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // The session attempt fails, so the reconnection bar appears and the login bar stays
        // hidden.
        waitFor(() -> main.findViewById(R.id.barreconnection).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.barlogin).getVisibility());

        main.findViewById(R.id.menu).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.baroptions).getVisibility());
        // Even without a session, the menu starts MyData_View with token and id extras; that
        // screen then fails its load, toasts the sending error and finishes.
        main.findViewById(R.id.mydata).performClick();
        Intent myData = shadowOf(main).getNextStartedActivity();
        assertEquals(MyData_View.class.getName(), myData.getComponent().getClassName());
        assertTrue(myData.hasExtra("token") && myData.hasExtra("idDeviceAccount"));
        MyData_View noSession = Robolectric.buildActivity(MyData_View.class, myData).setup().get();
        waitFor(noSession::isFinishing);
        assertTrue(WizardsTest.toasted(noSession, R.string.ws_sending_error));
        main.findViewById(R.id.about).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(Splash_View.class.getName(), about.getComponent().getClassName());
        assertEquals(main.getString(R.string.splash_about_detail), about.getStringExtra("Detail"));

        // Back shows an ActionDialog asking to close, and its yes button finishes Main.
        main.onBackPressed();
        ActionDialog closing = (ActionDialog) ShadowDialog.getLatestDialog();
        assertNotNull(closing);
        closing.findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bootStartsTheServiceWhichSchedulesItsPolling() {
        Application app = RuntimeEnvironment.getApplication();
        // The boot broadcast only starts MydeadService; the service is built separately to check
        // that startCommand sets up its scheduler's timer.
        new MydeadBoot().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MydeadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        MydeadService service = Robolectric.buildService(MydeadService.class).create().startCommand(0, 1).get();
        assertNotNull(service.scheduler.timer);
    }
}
