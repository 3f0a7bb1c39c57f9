package com.MitaZa.Mydead;

import static com.MitaZa.Mydead.StartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import app.cache.CacheStore;
import app.deviceaccount.DeviceAccountService;
import app.deviceaccount.OneEntityService;
import app.dialog.ImageChoiceDialog;
import app.dialog.ThreeButtonDialog;
import app.dialog.TwoButtonDialog;
import app.notification.NotificationScheduler;
import app.prefs.DeviceAccountPrefs;
import app.prefs.HuaweiPrefs;
import app.prefs.NotificationPrefs;
import app.settings.AppConfig;
import app.update.UpdateChecker;
import replacement.WebServiceReplacement;

/**
 * The device jobs against the web-service replacement: notifications polled by Main and by the
 * service, the service's position, photo picking, sharing, the update check, ads and Main's
 * Huawei prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        new MainJobsTest().setUp();
    }

    /** Main with its session open against the replacement. */
    static Main main(Intent intent) {
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getDeviceAccountId() > 0);
        return main;
    }

    static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Another device posts an entity, which the service notifies to every other account. */
    static void otherDevicePosts(Main main, String title) {
        File dir = new File(main.getCacheDir(), "other");
        DeviceAccountService other = new DeviceAccountService(main.getCipher(), main.getConfig());
        other.fetchRecord(dir, main, main.getToken(), "other-device", 1, main.getPreferences());
        OneEntityService entities = new OneEntityService(main.getCipher());
        assertTrue(entities.addOneEntity(dir, main.getToken(), other.getDeviceAccountId(), title, "Body of " + title, png()));
    }

    /** Sleep hours as the session stores them: from and to the given hour. */
    static void sleepAt(Context c, int hour) {
        NotificationPrefs prefs = new NotificationPrefs(c, new AppConfig());
        prefs.setNotificationFromSleepHour(hour);
        prefs.setNotificationToSleepHour(hour);
    }

    /** Runs one timer tick and waits for the thread it starts. */
    static void tick(TimerTask task) throws Exception {
        ThreadGroup group = new ThreadGroup("tick");
        Thread t = new Thread(group, task);
        t.start();
        t.join();
        waitFor(() -> group.activeCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainPollsNotificationsPostsThemAndOpensTheEntityOfATappedOne() throws Exception {
        Main main = main(new Intent());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        otherDevicePosts(main, "First");
        ShadowNotificationManager posted = shadowOf(main.dataManager.notificationManager);
        sleepAt(main, hour);
        tick(main.dataManager.task);
        assertEquals(0, posted.size());

        assertEquals(1, main.notificationList.getAdapter().getCount());
        sleepAt(main, (hour + 2) % 24);
        tick(main.dataManager.task);
        assertEquals(1, posted.size());
        Notification n = posted.getAllNotifications().get(0);
        assertEquals("First", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body of First", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.notificationiconinvert, n.getSmallIcon().getResId());
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(tapped.getIntExtra("id", 0), new NotificationPrefs(main, new AppConfig()).getNotificationIdPivot());
        assertEquals(2, main.notificationList.getAdapter().getCount());

        main.dataManager.notificationManager.cancelAll();
        tick(main.dataManager.task);
        assertEquals(0, posted.size());

        Main opened = main(tapped);
        Intent entity = shadowOf(opened).getNextStartedActivity();
        assertEquals(OneEntity_View.class.getName(), entity.getComponent().getClassName());
        assertTrue(tapped.getStringExtra("additionalData").contains("<IDOneEntity>" + entity.getIntExtra("idOneEntity", 0) + "<"));
        assertEquals(main.getDeviceAccountId(), entity.getIntExtra("idDeviceAccount", 0));
    }

    @Test
    public void theServiceSendsTheLastKnownPositionAndPostsWhatItPolls() throws Exception {
        Main main = main(new Intent());
        otherDevicePosts(main, "Second");
        sleepAt(main, (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-34.5);
        here.setLongitude(-58.25);
        here.setAltitude(25);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        MydeadService service = Robolectric.buildService(MydeadService.class).create().startCommand(0, 1).get();
        waitFor(() -> {
            main.reloadProfilerSheet();
            return new CacheStore(new AppConfig()).readCache(main.getExternalCacheDir(), "WSScreen_sheetProfiler")
                    .contains("<PosLatitude>-34.5</PosLatitude><PosLongitude>-58.25</PosLongitude><PosAltitude>25.0</PosAltitude>");
        });

        tick(service.scheduler.task);
        ShadowNotificationManager posted = shadowOf(service.scheduler.notificationManager);
        assertEquals(1, posted.size());
        Notification n = posted.getAllNotifications().get(0);
        assertEquals("Second", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.notificationiconinvert, n.getSmallIcon().getResId());
        assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pollingRunsAgainWhenResumedAfterACancel() throws Exception {
        NotificationScheduler polling = new NotificationScheduler(app, new AppConfig());
        AtomicInteger runs = new AtomicInteger();
        polling.schedule(new TimerTask() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        }, 0, 20);
        waitFor(() -> runs.get() > 0);
        polling.cancel();
        int before = runs.get();
        polling.resume();
        waitFor(() -> runs.get() > before + 1);
        polling.cancel();
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static boolean isPng(byte[] bytes) {
        return bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    @Test
    public void myDataTakesAPhotoFromTheCameraOrTheGalleryScaledAndKeptAsPng() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Main main = main(new Intent());
        main.findViewById(R.id.mydata).performClick();
        MyData_View v = Robolectric.buildActivity(MyData_View.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(v.isFinishing());

        v.findViewById(R.id.photo).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageChoiceDialog);
        tapDialog(R.id.customdialogcapturephotofrom_camera);
        ShadowActivity.IntentForResult camera = shadowOf(v).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        WizardsTest.photo(v.ienPhotoHelper.imagePath);
        shadowOf(v).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(240, shown(v.ienImageView).getWidth());
        assertEquals(160, shown(v.ienImageView).getHeight());
        assertTrue(v.ienBitmapLoaded && isPng(v.ienPhotoHelper.getImageBytes()));

        v.findViewById(R.id.photochange).performClick();
        tapDialog(R.id.customdialogcapturephotofrom_gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(v).getNextStartedActivityForResult();
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File tall = new File(app.getCacheDir(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(tall)) {
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(v).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tall)));
        assertEquals(120, shown(v.ienImageView).getWidth());
        assertEquals(240, shown(v.ienImageView).getHeight());
        assertTrue(isPng(v.ienPhotoHelper.getImageBytes()));
    }

    @Test
    public void aWizardAsksForTheCameraOnlyThenOpensItOnAFileProviderUri() {
        OneEntity_Wizard w = WizardsTest.launch(OneEntity_Wizard.class, new Intent());
        ShadowActivity.PermissionsRequest asked = shadowOf(w).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        ShadowActivity.IntentForResult dialog = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(asked.requestCode, dialog.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(w).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        Intent camera = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.MitaZa.Mydead.android.fileprovider" + w.photoLoader.imagePath, output.toString());
    }

    @Test
    public void theAppRowSharesTitleTextWithCodeAndLinkAndTheScreenshotWithoutAskingForStorage() throws Exception {
        Main main = main(new Intent());
        View row = row(main.homeList, R.id.appSharing);
        row.findViewById(R.id.appSharing).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String code = new DeviceAccountPrefs(main, new AppConfig()).getPromotionalCode();
        assertTrue(code.startsWith("MD"));
        assertEquals("Share the app", share.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("Find out how long you may live. Get the app here: https://play.google.com/store/apps/details?id=com.MitaZa.Mydead&referrer="
                + code + " and use my promotional code " + code, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", share.getType());
        Uri screenshot = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", screenshot.getScheme());
        assertNotNull(app.getPackageManager().resolveContentProvider(screenshot.getAuthority(), 0));
        assertTrue(isPng(Files.readAllBytes(new File(main.getExternalFilesDir(null), "screenshot.png").toPath())));
    }

    /** The laid-out row of a sheet that holds the given view. */
    static View row(ListView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(id) != null)
                return list.getChildAt(i);
        throw new AssertionError("no row with " + id);
    }

    @Test
    public void aNewerVersionOffersTheStoreAndTheReviewAndMoreButtonsOpenTheDownloadPage() throws Exception {
        WebServiceReplacement.setVersionCode(2);
        Main main = main(new Intent());
        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store instanceof TwoButtonDialog && store.isShowing());
        tapDialog(R.id.customdialognujosystemsstore_later);
        assertFalse(store.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        new UpdateChecker(main, main, new AppConfig(), main.getConfig()).checkForUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() != store && ShadowDialog.getLatestDialog().isShowing());
        tapDialog(R.id.customdialognujosystemsstore_gostore);
        assertEquals(new AppConfig().getStoreUrl(), shadowOf(main).getNextStartedActivity().getDataString());

        WebServiceReplacement.setVersionCode(1);
        Dialog last = ShadowDialog.getLatestDialog();
        new UpdateChecker(main, main, new AppConfig(), main.getConfig()).checkForUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == last && !last.isShowing());

        View row = row(main.homeList, R.id.appReview);
        row.findViewById(R.id.appReview).performClick();
        assertEquals("market://details?id=com.MitaZa.Mydead", shadowOf(main).getNextStartedActivity().getDataString());
        row.findViewById(R.id.appMore).performClick();
        assertEquals("market://details?id=com.MitaZa.Mydead", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void mainPlacesALoadedBannerRemovesItOnTheNextRefreshAndKeepsAVideoPendingUntilReady() {
        Main main = main(new Intent());
        ViewGroup ads = main.findViewById(R.id.adViewMain);
        assertEquals(0, ads.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, ads.getChildCount());
        assertEquals(main.bannerView, ads.getChildAt(0));

        main.onActivityResult(1, Activity.RESULT_OK, null);
        assertTrue(main.adPending);
        main.refreshBanner();
        assertEquals(0, ads.getChildCount());
        assertNull(main.bannerView);
        assertTrue(main.adPending);
        main.refreshBanner();
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void theHuaweiPromptRecordsLaterNeverAndMake() {
        ShadowBuild.setManufacturer("HUAWEI");
        Main main = main(new Intent());
        HuaweiPrefs prefs = new HuaweiPrefs(main, new AppConfig());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThreeButtonDialog);
        tapDialog(R.id.customdialoghuaweicheck_later);
        assertEquals(Main.HUAWEI_LATER, prefs.getHuaweiCheckId());
        main.checkHuawei();
        tapDialog(R.id.customdialoghuaweicheck_never);
        assertEquals(Main.HUAWEI_NEVER, prefs.getHuaweiCheckId());
        Dialog last = ShadowDialog.getLatestDialog();
        main.checkHuawei();
        assertTrue(ShadowDialog.getLatestDialog() == last);

        prefs.setHuaweiCheckId(Main.HUAWEI_LATER);
        main.checkHuawei();
        tapDialog(R.id.customdialoghuaweicheck_make);
        assertEquals(Main.HUAWEI_MAKE, prefs.getHuaweiCheckId());
        assertEquals("com.huawei.systemmanager", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }
}
