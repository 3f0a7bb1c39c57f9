package com.MitaZa.Mydead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.base.common.dialog.TosDialog;
import app.settings.AppConfig;
import app.settings.ResourceIds;

/**
 * Each wizard launched as its caller opens it, walked through its pages until one of its checks
 * stops a bad answer; the web service is not reachable here.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardsTest {

    @Before
    public void setUp() {
        AppConfig.serverUrl = "http://127.0.0.1:9/ws/mydead/";
        new ResourceIds().init(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.putExtra("token", "t").putExtra("idDeviceAccount", 7)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static boolean toasted(Activity a, int id) {
        String text = a.getString(id);
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() != null && text.equals(((TextView) t.getView().findViewById(R.id.textView1)).getText().toString()))
                return true;
        return ShadowToast.showedToast(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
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
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialogwizardclose_no).performClick();
        assertFalse(w.isFinishing());
        tap(w, R.id.cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.customdialogwizardclose_yes).performClick();
        assertTrue(w.isFinishing());
    }

    static void photo(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void buyLifeWizardWantsAPhotoThenATitle() throws Exception {
        BuyLife_Wizard w = launch(BuyLife_Wizard.class, new Intent());
        tap(w, R.id.movenext);
        assertTrue(toasted(w, R.string.buylife_photo_error_caption));
        w.photoLoader.createImageFile();
        photo(w.photoLoader.imagePath);
        w.onActivityResult(100001, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, w.findViewById(R.id.step2).getVisibility());
        tap(w, R.id.enabledCheck);
        assertEquals(View.VISIBLE, w.findViewById(R.id.enabledUnCheck).getVisibility());
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.buylife_title_error_caption));
    }

    @Test
    public void oneEntityWizardOpensTheCameraAndWantsATitle() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        OneEntity_Wizard w = launch(OneEntity_Wizard.class, new Intent());
        tap(w, R.id.movenext);
        assertTrue(toasted(w, R.string.oneentity_photo_error_caption));
        ShadowActivity.IntentForResult camera = shadowOf(w).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        photo(w.photoLoader.imagePath);
        shadowOf(w).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, w.findViewById(R.id.step2).getVisibility());
        tap(w, R.id.finish);
        assertTrue(toasted(w, R.string.oneentity_title_error_caption));
    }

    @Test
    public void lifeCalculateWizardWantsTheTermsAndARealBirthDate() {
        LifeCalculate_Wizard w = launch(LifeCalculate_Wizard.class, new Intent());
        tap(w, R.id.movenext);
        assertTrue(toasted(w, R.string.lifecalculate_tos_error_caption));
        tap(w, R.id.titleviewTOS);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof TosDialog && terms.isShowing());
        ((ViewGroup) terms.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(terms.isShowing());
        tap(w, R.id.tosNo);
        tap(w, R.id.movenext);
        assertEquals(View.VISIBLE, w.findViewById(R.id.step2).getVisibility());
        ((EditText) w.findViewById(R.id.titleName)).setText("Ann");
        ((Spinner) w.findViewById(R.id.birthdateYear)).setSelection(1);
        ((Spinner) w.findViewById(R.id.birthdateMonth)).setSelection(2);
        ((Spinner) w.findViewById(R.id.birthdateDay)).setSelection(31);
        tap(w, R.id.movenext);
        assertTrue(toasted(w, R.string.lifecalculate_birthdate_error_caption));
        ((Spinner) w.findViewById(R.id.birthdateDay)).setSelection(28);
        tap(w, R.id.yesuncheckIsAMan);
        tap(w, R.id.movenext);
        assertTrue(toasted(w, R.string.lifecalculate_countryofresidence_error_caption));
    }
}
