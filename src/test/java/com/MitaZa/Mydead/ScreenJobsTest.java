/*
 * Opens each secondary screen of the app directly with Robolectric and runs it against the
 * web-service replacement, passing the token and device account id as Main does. Each test first
 * tries one refused input, then a full successful job, then a reload or a check of the stored
 * record. account logs a device in and keeps its token in the shared token field, so open, profile
 * and send always use the token from the latest account call. Results are checked through the
 * screens' fields, toasts, fresh service clients, or by reading the replacement's store by
 * reflection in stored.
 */
package com.MitaZa.Mydead;

import static com.MitaZa.Mydead.MainJobsTest.text;
import static com.MitaZa.Mydead.StartTest.waitFor;
import static com.MitaZa.Mydead.WizardsTest.photo;
import static com.MitaZa.Mydead.WizardsTest.tap;
import static com.MitaZa.Mydead.WizardsTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.base.common.dialog.TosDialog;
import app.data.DataStore;
import app.deviceaccount.BuyLifeService;
import app.deviceaccount.DeviceAccountService;
import app.events.Event;
import app.imagepicker.ImagePicker;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.webservice.LoginClient;
import app.webservice.MessageWebService;
import replacement.WebServiceReplacement;

/**
 * Each screen job started as its row or caller starts it, against the web-service replacement:
 * a session as Main opens it, a harmless mistake the screen checks for, then the whole job.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    Application app = RuntimeEnvironment.getApplication();
    ResourceIds labels = new ResourceIds();
    /**
     * Built with the key from AppConfig, so the clients here use the app's configured key.
     */
    DataStore cipher = new DataStore(new AppConfig().getKey(), DataStore.Algorithm.AES128, false);
    /**
     * Overwritten by every account call; tests that log in two devices call account for the acting
     * device last.
     */
    String token;

    @Before
    public void setUp() {
        // Reuses MainJobsTest's setup: replacement started and reset, serverUrl pointed at it,
        // resources bound and AsyncTask work run inline.
        new MainJobsTest().setUp();
    }

    /** The device account of a device, as CustomActivityMainBase.startSession gets it. */
    int account(String device) {
        // Uses one files-folder subfolder per device and the login credentials from the app's
        // string resources, as the session does.
        File dir = new File(app.getFilesDir(), device);
        LoginClient login = new LoginClient(cipher, new AppConfig(), labels);
        login.login(dir, app.getString(labels.getLoginUserId()), app.getString(labels.getLoginPasswordId()));
        token = login.getToken();
        DeviceAccountService service = new DeviceAccountService(cipher, labels);
        // The record is fetched with the configured web service version; the id it yields is
        // returned, while the token stays in the field.
        service.fetchRecord(dir, app, token, device, new AppConfig().getWebServiceVersion(), new AppConfig());
        return service.getDeviceAccountId();
    }

    <T extends Activity> T open(Class<T> type, int account, Intent intent) {
        // Adds the current token and the given account to the caller's intent, changing it in
        // place, then sets the screen up and drains the main looper.
        T activity = Robolectric.buildActivity(type, intent.putExtra("token", token).putExtra("idDeviceAccount", account)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    DeviceAccountService profile(int account) {
        DeviceAccountService s = new DeviceAccountService(cipher, labels);
        // fetchData must succeed, so a missing profile fails here rather than at a later getter.
        assertTrue(s.fetchData(app.getFilesDir(), token, account));
        return s;
    }

    @Test
    public void myDataLoadsChecksAndSavesTheProfileWithAPhoto() throws Exception {
        int me = account("phone-a");
        MyData_View v = open(MyData_View.class, me, new Intent());
        // A filled promotional code marks the profile load as finished; fields checked earlier
        // could still hold layout defaults.
        waitFor(() -> v.promotionalCodeView.getText().length() > 0);
        // With no sleep hours saved, the from-hour field shows 0.
        assertEquals("0", v.fromSleepHourView.getText().toString());
        assertTrue(v.promotionalCodeView.getText().toString().contains(profile(me).getPromotionalCode()));
        // Saving with no name is refused first; then 24 as a sleep hour is refused, while 22 and 7
        // pass.
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.mydata_name_error_caption));
        v.nameView.setText("Ann");
        v.lastNameView.setText("Lee");
        v.emailView.setText("ann@example.org");
        v.toSleepHourView.setText("24");
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.mydata_sleepHour_error_caption));
        v.toSleepHourView.setText("7");
        v.fromSleepHourView.setText("22");
        // Tapping this control sets the flag read back as true below.
        tap(v, R.id.cellPhoneWithWhatsappNo);
        // pickPhoto hands a camera result to the screen's picker so the save uploads a picture;
        // the saved record then names a .png file.
        pickPhoto(v.ienPhotoHelper);
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.mydata_save_caption));
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        assertTrue(v.isFinishing());
        DeviceAccountService saved = profile(me);
        // Joined into one string so a single assert covers name, last name, email, both sleep
        // hours and the flag, in that order.
        assertEquals("Ann Lee ann@example.org 22 7 true", saved.getName() + " " + saved.getLastName() + " " + saved.getEmail() + " "
                + saved.getFromSleepHour() + " " + saved.getToSleepHour() + " " + saved.getCellPhoneWhatsapp());
        assertTrue(saved.getPhoto().endsWith(".png"));
        MyData_View again = open(MyData_View.class, me, new Intent());
        // The reopened screen is ready once the last name and the downloaded photo are both shown.
        waitFor(() -> "Lee".equals(again.lastNameView.getText().toString()) && again.getImageView().getDrawable() != null);
        // With the replacement stopped, the save fails, so the screen toasts the sending error and
        // stays open.
        WebServiceReplacement.stop();
        tap(again, R.id.save);
        assertTrue(toasted(again, R.string.ws_sending_error));
        assertFalse(again.isFinishing());
    }

    static void choose(Activity a, int spinner, String item) {
        Spinner s = a.findViewById(spinner);
        // getPosition finds the item by equality and gives -1 when it is absent, so callers must
        // pass the spinner's exact strings, such as the zero-padded "02".
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(item));
    }

    static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    static void next(Activity a, int error) {
        // For a step expected to be refused: taps next and requires the given error toast.
        tap(a, R.id.movenext);
        assertTrue(toasted(a, error));
    }

    @Test
    public void lifeCalculateWalksItsChecksSavesAndLoadsTheAnswersBack() {
        int me = account("phone-a");
        LifeCalculate_Wizard w = open(LifeCalculate_Wizard.class, me, new Intent());
        // More than two countries are needed because position 2 is chosen later.
        assertTrue(w.countrySpinner.getCount() > 2);
        // With no saved answers, the birth-year spinner starts at its first item.
        assertEquals(0, w.birthYearSpinner.getSelectedItemPosition());
        // Moving on before the terms are answered is refused with the terms error.
        next(w, R.string.lifecalculate_tos_error_caption);
        tap(w, R.id.titleviewTOS);
        // Tapping the terms title shows a TosDialog; clicking the first child of its content view
        // closes it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TosDialog && ShadowDialog.getLatestDialog().isShowing());
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Once the terms are answered, the next tap moves on with no toast check, and the name
        // field filled next is on the following step.
        tap(w, R.id.tosNo);
        tap(w, R.id.movenext);
        type(w, R.id.titleName, "Ann");
        choose(w, R.id.birthdateYear, "1980");
        choose(w, R.id.birthdateMonth, "02");
        choose(w, R.id.birthdateDay, "30");
        // 1980-02-30 is not a real date, so the birthdate check refuses it; day 14 then passes.
        next(w, R.string.lifecalculate_birthdate_error_caption);
        choose(w, R.id.birthdateDay, "14");
        tap(w, R.id.nouncheckIsAMan);
        // No country is chosen yet, so this step is refused until position 2 is selected.
        next(w, R.string.lifecalculate_countryofresidence_error_caption);
        w.countrySpinner.setSelection(2);
        tap(w, R.id.movenext);
        type(w, R.id.titleHeight, "2.5");
        // A height of 2.5 is refused; "1,75" with a comma is accepted and reloads below as 1.75,
        // so a comma is read as the decimal point.
        next(w, R.string.lifecalculate_height_error_caption);
        type(w, R.id.titleHeight, "1,75");
        type(w, R.id.titleWeight, "70");
        tap(w, R.id.yesuncheckGoToTheGym);
        tap(w, R.id.nouncheckDoSports);
        tap(w, R.id.movenext);
        tap(w, R.id.yesuncheckHeHasChildren);
        type(w, R.id.titleHowManyChildrenDoYouHave, "9");
        // Nine children is refused by the children check; two is accepted.
        next(w, R.string.lifecalculate_howmanychildrendoyouhave_error_caption);
        type(w, R.id.titleHowManyChildrenDoYouHave, "2");
        w.socialClassSpinner.setSelection(2);
        tap(w, R.id.yesuncheckVacationShots);
        tap(w, R.id.movenext);
        // Answers the work and habit questions of two steps in order, with movenext between them,
        // ending on step 6.
        for (int id : new int[] {R.id.yesuncheckWork, R.id.yesuncheckWorksInFrontOfAComputer, R.id.nouncheckHisWorkIsMental,
                R.id.nouncheckIsStressed, R.id.movenext, R.id.nouncheckSmokes, R.id.yesuncheckAnnualEvaluationWithYourDoctor,
                R.id.nouncheckTakesAlcohol, R.id.yesuncheckYouRestAtNoon})
            tap(w, id);
        assertEquals(View.VISIBLE, w.findViewById(R.id.step6).getVisibility());
        type(w, R.id.titleHoursOfSleep, "8");
        type(w, R.id.titleHowManyMealsDoesPerDay, "4");
        w.cholesterolSpinner.setSelection(3);
        w.waterSpinner.setSelection(1);
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.lifecalculate_save_caption));
        assertTrue(w.isFinishing());

        LifeCalculate_Wizard again = open(LifeCalculate_Wizard.class, me, new Intent());
        // Reads the answers back as one string: name, birth date, country position 2, height 1.75,
        // weight 70.0 (the entered 70 as a decimal), 2 children, then positions 2, 3 and 1 of the
        // social class, cholesterol and water spinners.
        assertEquals("Ann 1980-02-14 2 1.75 70.0 2 2 3 1", again.nameEdit.getText() + " " + again.birthYearSpinner.getSelectedItem() + "-"
                + again.birthMonthSpinner.getSelectedItem() + "-" + again.birthDaySpinner.getSelectedItem() + " "
                + again.countrySpinner.getSelectedItemPosition() + " " + again.heightEdit.getText() + " " + again.weightEdit.getText() + " "
                + again.childrenCountEdit.getText() + " " + again.socialClassSpinner.getSelectedItemPosition() + " "
                + again.cholesterolSpinner.getSelectedItemPosition() + " " + again.waterSpinner.getSelectedItemPosition());
        // The No answer given earlier for the man question and the Yes for rest at noon come back
        // as visible checked marks.
        assertEquals(View.VISIBLE, again.isAManNoChecked.getVisibility());
        assertEquals(View.VISIBLE, again.restNoonYesChecked.getVisibility());
    }

    @Test
    public void goalsWizardLoadsRefusesAnEmptyGoalAndSavesAllThree() {
        int me = account("phone-a");
        Goals_Wizard w = open(Goals_Wizard.class, me, new Intent());
        // The first step moves on with no input; goal 3 is left empty so finish is refused with
        // its own error.
        tap(w, R.id.movenext);
        type(w, R.id.titleGoal1, "Run a marathon");
        type(w, R.id.titleGoal2, "Learn Greek");
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.goals_goal3_error_caption));
        type(w, R.id.titleGoal3, "See the sea");
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.goals_save_caption));
        assertTrue(w.isFinishing());
        // Reopening loads the goals back from the service into the fields.
        Goals_Wizard again = open(Goals_Wizard.class, me, new Intent());
        assertEquals("Learn Greek", ((EditText) again.findViewById(R.id.titleGoal2)).getText().toString());
        assertEquals("See the sea", ((EditText) again.findViewById(R.id.titleGoal3)).getText().toString());
    }

    /** A field of the replacement's store, read to see what the app sent it. */
    static Object stored(String field) throws Exception {
        // store is a private static field of WebServiceReplacement; the named field is then read
        // from that object, and a wrong name throws NoSuchFieldException.
        Field f = WebServiceReplacement.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(null);
        f = store.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(store);
    }

    /** A camera picture handed to the picker as the camera's result comes back. */
    static void pickPhoto(ImagePicker picker) throws Exception {
        // createImageFile sets imagePath, which photo fills with a picture before a result with
        // code 100001 and RESULT_OK reaches the picker.
        picker.createImageFile();
        photo(picker.imagePath);
        picker.onActivityResult(100001, Activity.RESULT_OK, null);
    }

    @Test
    public void buyLifeIsCreatedShownSharedAndModified() throws Exception {
        int me = account("phone-a");
        BuyLife_Wizard w = open(BuyLife_Wizard.class, me, new Intent());
        // The first step will not move on without a photo.
        next(w, R.string.buylife_photo_error_caption);
        pickPhoto(w.photoLoader);
        type(w, R.id.titleTitle, "Old boat");
        tap(w, R.id.finish);
        // A title without a body is refused; the life-won field cleared to empty is refused next,
        // and 3 then saves.
        assertTrue(toasted(w, R.string.buylife_body_error_caption));
        type(w, R.id.titleBody, "Sails well");
        type(w, R.id.titleLifeWon, "");
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.buylife_lifewon_error_caption));
        type(w, R.id.titleLifeWon, "3");
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.buylife_save_caption));
        assertTrue(w.isFinishing());
        // setUp reset the store, so the one offer saved above is the map's only key.
        int id = ((Map<Integer, ?>) stored("offers")).keySet().iterator().next();

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BuyLife_View v = open(BuyLife_View.class, me, new Intent().putExtra("idBuyLife", id));
        // The view loads asynchronously and is ready once the title and the downloaded photo are
        // both shown.
        waitFor(() -> "Old boat".equals(v.titleView.getText().toString()) && v.photoView.getDrawable() != null);
        assertEquals("Sails well 3", v.bodyView.getText() + " " + v.lifeWonView.getText());
        // Sharing records one action in the replacement's store and starts a chooser whose wrapped
        // EXTRA_INTENT is an ACTION_SEND.
        tap(v, R.id.shortcutsharingicon);
        assertEquals(1, ((List<?>) stored("actions")).size());
        Intent share = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // isModify with the offer id opens the wizard on the existing offer, prefilled with its
        // title and life won.
        BuyLife_Wizard m = open(BuyLife_Wizard.class, me, new Intent().putExtra("idBuyLife", id).putExtra("isModify", true));
        assertEquals("Old boat 3", m.titleEdit.getText() + " " + m.lifeWonEdit.getText());
        pickPhoto(m.photoLoader);
        type(m, R.id.titleLifeWon, "5");
        tap(m, R.id.finish);
        assertTrue(toasted(m, R.string.buylife_save_caption));
        // A fresh client in its own folder reads the offer back from the service, so the check
        // does not rest on files the screens left behind.
        BuyLifeService offer = new BuyLifeService(cipher);
        assertTrue(offer.getBuyLife(new File(app.getFilesDir(), "fresh"), token, me, id));
        assertEquals("Old boat 5", offer.getTitle() + " " + offer.getLifeWon());
    }

    @Test
    public void oneEntityIsAddedWithItsPhotoShownAndShared() throws Exception {
        int me = account("phone-a");
        // Permissions are granted before opening because the wizard starts the camera on creation;
        // the next started-for-result intent is that camera request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        OneEntity_Wizard w = open(OneEntity_Wizard.class, me, new Intent());
        ShadowActivity.IntentForResult camera = shadowOf(w).getNextStartedActivityForResult();
        // The picture is written to the path the picker chose, then the camera's result is
        // delivered for the captured request.
        photo(w.photoLoader.imagePath);
        shadowOf(w).receiveResult(camera.intent, Activity.RESULT_OK, null);
        type(w, R.id.titleTitle, "A walk");
        tap(w, R.id.finish);
        // A title without a body is refused; adding the body saves the entity.
        assertTrue(toasted(w, R.string.oneentity_body_error_caption));
        type(w, R.id.titleBody, "By the river");
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.oneentity_save_caption));
        assertTrue(w.isFinishing());
        // The store was reset, so the single saved entity gives the id.
        int id = ((Map<Integer, ?>) stored("entities")).keySet().iterator().next();

        OneEntity_View v = open(OneEntity_View.class, me, new Intent().putExtra("idOneEntity", id));
        // Ready once the title and photo are shown; sharing then behaves as for offers.
        waitFor(() -> "A walk".equals(v.titleView.getText().toString()) && v.photoView.getDrawable() != null);
        assertEquals("By the river", v.bodyView.getText().toString());
        tap(v, R.id.shortcutsharingicon);
        assertEquals(1, ((List<?>) stored("actions")).size());
        Intent share = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void contactRefusesMissingPartsAndSendsAGoodMessage() throws Exception {
        Contact_View v = open(Contact_View.class, account("phone-a"), new Intent());
        // Checks run in order title, body, email, and each save is refused with the error of the
        // first missing or bad field.
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.contact_title_error_caption));
        v.titleText.setText("Hello");
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.contact_body_error_caption));
        v.bodyText.setText("I like the app");
        v.emailText.setText("ann.example.org");
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.contact_email_error_caption));
        assertFalse(v.isFinishing());
        v.emailText.setText("ann@example.org");
        // With a valid email and a phone, the message is sent, the screen finishes and the store
        // holds one contact.
        v.phoneText.setText("555 1234");
        tap(v, R.id.save);
        assertTrue(v.isFinishing());
        assertEquals(1, ((List<?>) stored("contacts")).size());
    }

    @Test
    public void promotionalCodeOfAnotherAccountIsAcceptedAndOnesOwnIsNot() {
        // The other device logs in first so its code can be read with its own token; the next
        // account call switches the token to the acting device.
        int other = account("phone-b");
        String code = profile(other).getPromotionalCode();
        int me = account("phone-a");
        PromotionalCode_View v = open(PromotionalCode_View.class, me, new Intent());
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.promotionalcode_code_error_caption));
        // The account's own code is refused by the service, shown as the generic sending error,
        // and the screen stays open.
        type(v, R.id.code, profile(me).getPromotionalCode());
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.ws_sending_error));
        assertFalse(v.isFinishing());
        // Another account's code is accepted and reported with the same saved caption the profile
        // screen uses.
        type(v, R.id.code, code);
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.mydata_save_caption));
        assertTrue(v.isFinishing());
    }

    /** A message sent from another phone through the app's message client. */
    void send(int from, int to, String text) {
        // Sent with whichever token the last account call stored, from a files folder separate
        // from the screens'.
        new MessageWebService(app, cipher, new AppConfig(), labels)
                .addMessage(new File(app.getFilesDir(), "other"), token, from, to, text, 0, 0, 0, new ArrayList<Event>());
    }

    @Test
    public void messageViewShowsTheConversationSendsAndPicksUpNewMessages() throws Exception {
        // Logs in the sender first and the receiver second, so the token and the screen belong to
        // the receiver.
        int bob = account("phone-b");
        int ann = account("phone-a");
        send(bob, ann, "Hi Ann");
        send(bob, ann, "Are you there?");
        // The photo extra points at a path served by the replacement, so the header image can be
        // downloaded.
        Message_View v = open(Message_View.class, ann, new Intent().putExtra("idDeviceAccountTo", bob).putExtra("title", "Bob")
                .putExtra("detail", "A friend").putExtra("photo", AppConfig.serverUrl + "percent/40.png"));
        // Ready once both earlier messages are listed and the header photo is shown.
        waitFor(() -> v.getListView().getCount() == 2 && v.photoView.getDrawable() != null);
        assertEquals("Bob A friend", v.titleView.getText() + " " + v.detailView.getText());
        // Rows are in sending order; a message from another account is labelled "Device account "
        // followed by that account's id.
        assertEquals("Device account " + bob + ": Are you there?", text(v, R.id.listviewsheet1, 1, R.id.nameAndLastName) + ": "
                + text(v, R.id.listviewsheet1, 1, R.id.detail));
        assertEquals("Hi Ann", text(v, R.id.listviewsheet1, 0, R.id.detail));
        // Blank input is not sent, so the list stays at two.
        v.inputView.setText("  ");
        tap(v, R.id.messagesend);
        assertEquals(2, v.messages.size());
        // A real message becomes the third row, and the input is cleared after sending.
        v.inputView.setText("Yes, here");
        tap(v, R.id.messagesend);
        waitFor(() -> v.getListView().getCount() == 3);
        assertTrue(v.messages.get(2).getAdditionalData().contains("Yes, here"));
        assertEquals("", v.inputView.getText().toString());
        send(bob, ann, "Good");
        // Runs the manager's polling task directly instead of waiting for its schedule, so the
        // newly sent message shows up as row four.
        v.messageManager.task.run();
        waitFor(() -> v.getListView().getCount() == 4);
        assertTrue(v.messages.get(3).getAdditionalData().contains("Good"));
        // With the replacement stopped, sending fails with the error toast and the typed text is
        // kept for another try.
        WebServiceReplacement.stop();
        v.inputView.setText("Still there?");
        tap(v, R.id.messagesend);
        assertTrue(toasted(v, R.string.ws_sending_error));
        assertEquals("Still there?", v.inputView.getText().toString());
        v.messageManager.close();
    }

    @Test
    public void anEmptyConversationShowsItsHeaderAndTheMessagesSentUnderIt() throws Exception {
        int bob = account("phone-b");
        // No photo extra and no messages, so only the title and detail from the extras fill the
        // header.
        Message_View v = open(Message_View.class, account("phone-a"), new Intent().putExtra("idDeviceAccountTo", bob)
                .putExtra("title", "Bob").putExtra("detail", "A friend"));
        waitFor(() -> "Bob".equals(v.titleView.getText().toString()));
        assertEquals("A friend", v.detailView.getText().toString());
        v.inputView.setText("Hi Bob");
        tap(v, R.id.messagesend);
        // The first message sent becomes the only row.
        waitFor(() -> v.getListView().getCount() == 1);
        v.messageManager.close();
    }

    @Test
    public void screenViewShowsTheItemsOfOneScreenWithItsTitleAndDetail() throws Exception {
        int bob = account("phone-b");
        // Two offers are added under one account and one under the other; token holds the first
        // account's token until the second account call.
        BuyLifeService offers = new BuyLifeService(cipher);
        File dir = new File(app.getFilesDir(), "other");
        assertTrue(offers.addBuyLife(dir, token, bob, "Bike", "Red", 2, true, new byte[] {1, 2}));
        assertTrue(offers.addBuyLife(dir, token, bob, "Boat", "Blue", 4, true, new byte[] {3, 4}));
        int ann = account("phone-a");
        assertTrue(offers.addBuyLife(dir, token, ann, "Car", "Green", 1, true, new byte[] {5, 6}));
        // The screen id and the secondary account come in as extras; the test expects three rows,
        // with the secondary account's Boat at 1 and Bike at 2.
        Screen_View v = open(Screen_View.class, ann, new Intent().putExtra("idScreenItem", 3).putExtra("idSecondary", bob));
        // A set adapter is taken as the end of loading.
        waitFor(() -> v.getListView().getAdapter() != null);
        assertEquals(3, v.getListView().getCount());
        assertTrue(v.ienItems.get(1).getAdditionalData().contains("Boat") && v.ienItems.get(2).getAdditionalData().contains("Bike"));
        assertEquals("Heart", ((TextView) v.findViewById(R.id.title)).getText().toString());
        // The header title is Heart and the detail begins with the item count, here 3.
        assertTrue(((TextView) v.findViewById(R.id.detail)).getText().toString().startsWith("3 items for"));
    }
}
