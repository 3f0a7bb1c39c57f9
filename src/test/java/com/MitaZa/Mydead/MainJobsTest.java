/*
 * Drives the Main activity under Robolectric against the local web-service replacement. It checks
 * the session bars, what each of the five sheet lists holds, tab switching, search, and the
 * screens a tapped row starts. Each test first seeds data through the app's own service clients:
 * account, then entity, offer, goals or message calls. It then builds Main with startMain, which
 * runs the activity's setup and drains the main looper so the sheets are loaded before the
 * asserts. types reads event type ids from a list's EventAdapter, while text and opens inflate one
 * row to read or click it; ScreenJobsTest reuses setUp and text.
 */
package com.MitaZa.Mydead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.data.DataStore;
import app.deviceaccount.BuyLifeService;
import app.deviceaccount.DeviceAccountService;
import app.deviceaccount.OneEntityService;
import app.events.Event;
import app.events.EventAdapter;
import app.prefs.NotificationPrefs;
import app.prefs.UuidPrefs;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.webservice.LoginClient;
import app.webservice.MessageWebService;
import replacement.WebServiceReplacement;

/**
 * Main against the web-service replacement: the session, the five sheets and their tabs, the
 * search, and the rows with the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One DataStore shared by every service client built in this class, so all writes in a test go
     * through the same key and settings.
     */
    private final DataStore cipher = new DataStore("k", DataStore.Algorithm.AES128, false);

    @Before
    public void setUp() {
        // start returns the replacement's URL; storing it in the static AppConfig.serverUrl points
        // every client and activity built afterwards at the replacement.
        AppConfig.serverUrl = WebServiceReplacement.start();
        // Reset before each test, since later asserts take the first key of the replacement's maps
        // and count its lists.
        WebServiceReplacement.reset();
        new ResourceIds().setContext(app);
        // Makes AsyncTask work run inline on the calling thread, so a click or a looper idle
        // finishes the network calls before the next assert.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Main startMain() {
        // setup drives the activity through create, start and resume; the idle then runs what Main
        // posted to the main looper, so session and sheet loading are done on return.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static List<Integer> types(Main main, int listId) {
        List<Integer> types = new ArrayList<>();
        ListView list = main.findViewById(listId);
        // The cast to EventAdapter limits this to the sheet lists; ids come out in row order, for
        // example [37, 49, 46] on the home sheet with nothing seeded.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            types.add(((EventAdapter) list.getAdapter()).getEvents().get(i).getIdType());
        return types;
    }

    /** A device account of this device (or another), as the session makes it: token, then Get_Record. */
    String[] account(String device) {
        // Each device name gets its own cache folder, so two accounts in one test share no files;
        // login must come first because fetchRecord needs its token.
        File dir = new File(app.getCacheDir(), device);
        LoginClient login = new LoginClient(cipher, new AppConfig(), new ResourceIds());
        login.login(dir, "user", "password");
        DeviceAccountService service = new DeviceAccountService(cipher, new ResourceIds());
        service.fetchRecord(dir, app, login.getToken(), device, 1, new AppConfig());
        // Index 0 is the token and index 1 the device account id as text, which callers turn back
        // into an int with Integer.parseInt.
        return new String[] {login.getToken(), String.valueOf(service.getDeviceAccountId())};
    }

    @Test
    public void sessionComesUpOnceTheServiceIsBackAndTheReconnectIconIsTapped() {
        // Stopped before Main is built so its first session attempt fails, leaving the
        // reconnection bar shown and no token.
        WebServiceReplacement.stop();
        Main main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.barreconnection).getVisibility());
        assertEquals(null, main.getToken());

        // Restarted without storing its URL again, so the reconnect below reaches it through the
        // serverUrl set in setUp.
        WebServiceReplacement.start();
        main.findViewById(R.id.reconnecticon).performClick();
        // The idle lets the reconnect work posted by the click finish before the bars and session
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.barreconnection).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.barlogin).getVisibility());
        assertNotNull(main.getToken());
        assertTrue(main.getDeviceAccountId() > 0);
        // Once the session is up, its token and device account id are expected in the notification
        // preferences too, read back through a fresh NotificationPrefs.
        NotificationPrefs prefs = new NotificationPrefs(app, new AppConfig());
        assertEquals(main.getToken(), prefs.getNotificationToken());
        assertEquals(main.getDeviceAccountId(), prefs.getNotificationIdDeviceAccount());
        // onReady loaded the sheets, home included.
        assertEquals(List.of(37, 49, 46), types(main, R.id.listviewsheet1));
    }

    @Test
    public void theFiveSheetsListWhatTheServiceReturnedAndTheTabsSwitchThem() {
        Main main = startMain();
        assertEquals(List.of(37, 49, 46), types(main, R.id.listviewsheet1));
        assertEquals(List.of(38), types(main, R.id.listviewsheet2));
        assertEquals(List.of(52), types(main, R.id.listviewsheet3));
        assertEquals(List.of(39), types(main, R.id.listviewsheet4));
        assertEquals(List.of(11), types(main, R.id.listviewsheet5));

        // Each pair is an icon and the sheet it should show; a click shows that sheet and hides
        // the clicked icon, and the last pair returns to home.
        int[][] tabs = {{R.id.menusearchicon, R.id.sheet2}, {R.id.menuhearticon, R.id.sheet3},
                {R.id.menunotificationicon, R.id.sheet4}, {R.id.menuprofilericon, R.id.sheet5}, {R.id.menuhomeicon, R.id.sheet1}};
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            assertEquals(View.VISIBLE, main.findViewById(tab[1]).getVisibility());
            assertEquals(View.GONE, main.findViewById(tab[0]).getVisibility());
        }
        // The loop ends on home, so the search sheet shown first must be hidden again; switching
        // tabs hides the sheet shown before.
        assertEquals(View.GONE, main.findViewById(R.id.sheet2).getVisibility());
    }

    @Test
    public void searchNeedsTwoCharactersAndThenListsTheMatches() {
        // The entity belongs to another device's account, giving the search in Main, opened later
        // with its own session, something to find.
        String[] other = account("other-device");
        new OneEntityService(cipher).addOneEntity(new File(app.getCacheDir(), "e"), other[0], Integer.parseInt(other[1]), "Sunset walk", "By the sea", new byte[] {1, 2});
        Main main = startMain();
        EditText search = main.findViewById(R.id.searchText);

        // One character is below the two-character minimum, so the search sheet keeps only the 38
        // row it already had.
        search.setText("S");
        main.findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(38), types(main, R.id.listviewsheet2));

        // Lower-case "sun" is expected to find the entry titled "Sunset walk", added as a type 26
        // row after the 38 row.
        search.setText("sun");
        main.findViewById(R.id.searchButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(38, 26), types(main, R.id.listviewsheet2));
    }

    @Test
    public void everyRowRendersAndATappedRowOpensItsScreenWithTheSession() {
        // The uuid equals the device name passed to account below, so Main's session opens the
        // same account the seeded data is saved under.
        new UuidPrefs(app, new AppConfig()).setUuid("this-device");
        String[] me = account("this-device");
        int id = Integer.parseInt(me[1]);
        File dir = new File(app.getCacheDir(), "data");
        DeviceAccountService service = new DeviceAccountService(cipher, new ResourceIds());
        // Saves a life calculation, goals and a bought life for this account, then an entity and a
        // message to it from another account; each adds rows asserted after startMain.
        assertTrue(service.saveLifeCalculate(dir, app, me[0], id, "Ana", "19800215", 1, 0, 0, 1, 1, 1, 1, 0, 2, 1,
                1.70, 65.0, 3, 2, 0, 1, 8, 0, 0, 0, 1, 2, new AppConfig()));
        assertTrue(service.saveGoals(dir, app, me[0], id, "Run", "Read", "Rest", new AppConfig()));
        assertTrue(new BuyLifeService(cipher).addBuyLife(dir, me[0], id, "A day", "At the park", 2, true, new byte[] {3}));
        String[] other = account("other-device");
        new OneEntityService(cipher).addOneEntity(dir, other[0], Integer.parseInt(other[1]), "Sunset walk", "By the sea", new byte[] {1});
        new MessageWebService(app, cipher, new AppConfig(), new ResourceIds()).addMessage(dir, other[0], Integer.parseInt(other[1]), id, "Hello", 0, 0, 0, new ArrayList<Event>());

        Main main = startMain();
        assertEquals(List.of(48, 49, 50, 46), types(main, R.id.listviewsheet1));
        assertEquals(List.of(52, 51), types(main, R.id.listviewsheet3));
        assertTrue(types(main, R.id.listviewsheet4).containsAll(List.of(39, 26, 23)));
        // Every row of every sheet is inflated once with no recycled view, so any row type whose
        // binding throws fails the test.
        for (int listId : new int[] {R.id.listviewsheet1, R.id.listviewsheet2, R.id.listviewsheet3, R.id.listviewsheet4, R.id.listviewsheet5}) {
            ListView list = main.findViewById(listId);
            for (int i = 0; i < list.getAdapter().getCount(); i++)
                assertNotNull(list.getAdapter().getView(i, null, list));
        }
        // The profile sheet's first row shows the promotional code; the message row is found by
        // its type 23, since that sheet's order is not fixed by the asserts above.
        assertTrue(text(main, R.id.listviewsheet5, 0, R.id.detail).startsWith("Promotional code: "));
        assertEquals("Hello", text(main, R.id.listviewsheet4, types(main, R.id.listviewsheet4).indexOf(23), R.id.detail));

        // Each call clicks a control of a fresh row and checks the started screen plus the session
        // extras; the offer and entity views must also get a positive id.
        opens(main, R.id.listviewsheet1, 0, R.id.modify, LifeCalculate_Wizard.class);
        opens(main, R.id.listviewsheet1, 1, R.id.appGoals, Goals_Wizard.class);
        opens(main, R.id.listviewsheet1, 3, R.id.appContactus, Contact_View.class);
        opens(main, R.id.listviewsheet3, 0, R.id.buylifeadd, BuyLife_Wizard.class);
        assertTrue(opens(main, R.id.listviewsheet3, 1, R.id.MainContent, BuyLife_View.class).getIntExtra("idBuyLife", 0) > 0);
        assertTrue(opens(main, R.id.listviewsheet4, types(main, R.id.listviewsheet4).indexOf(26), R.id.MainContent, OneEntity_View.class).getIntExtra("idOneEntity", 0) > 0);
        opens(main, R.id.listviewsheet5, 0, R.id.photo, MyData_View.class);

        ListView home = main.findViewById(R.id.listviewsheet1);
        // The buy-life control of home row 1 switches Main to the heart sheet instead of starting
        // a screen.
        home.getAdapter().getView(1, null, home).findViewById(R.id.appBuyLife).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sheet3).getVisibility());
    }

    @Test
    public void aRecycledHeartHelpRowBindsItsButtonBarAgain() throws Exception {
        Main main = startMain();
        ListView list = main.findViewById(R.id.listviewsheet3);
        List<Event> events = ((EventAdapter) list.getAdapter()).getEvents();
        // Replaces the first event in the adapter's own list, so the next getView binds the test's
        // help event.
        events.set(0, heartHelp(main, "1"));
        // First bound with no convertView and flag 1, so the button bar is shown.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.helpinitactionButtom).getVisibility());
        events.set(0, heartHelp(main, "0"));
        // Bound again into the same row view with flag 0; the bar must return to GONE, so the
        // binding has to set visibility both ways.
        list.getAdapter().getView(0, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.helpinitactionButtom).getVisibility());
    }

    static Event heartHelp(Main main, String buttonVisible) throws Exception {
        // The help markup is escaped so AdditionalData holds it as text, not as child elements;
        // the Event is then built from the parsed Item with Main and its cipher.
        String xml = "<Item><IDType>41</IDType><AdditionalData>&lt;Help&gt;&lt;ButtomVisible&gt;" + buttonVisible
                + "&lt;/ButtomVisible&gt;&lt;/Help&gt;</AdditionalData></Item>";
        return new Event(main, main.getCipher(), DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes())).getDocumentElement(), 0);
    }

    static String text(Activity a, int listId, int position, int viewId) {
        ListView list = a.findViewById(listId);
        // A new row is inflated on every call and the text is trimmed, so surrounding spaces in
        // the layout do not affect comparisons.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString().trim();
    }

    static Intent opens(Main main, int listId, int position, int viewId, Class<?> screen) {
        ListView list = main.findViewById(listId);
        // The click goes to a freshly inflated row, not one shown in the list, so the row's
        // listeners must be attached in getView.
        list.getAdapter().getView(position, null, list).findViewById(viewId).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only the screen its own
        // click started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(main.getToken(), intent.getStringExtra("token"));
        assertEquals(main.getDeviceAccountId(), intent.getIntExtra("idDeviceAccount", 0));
        return intent;
    }
}
