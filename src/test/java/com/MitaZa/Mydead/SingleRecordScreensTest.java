package com.MitaZa.Mydead;

import static com.MitaZa.Mydead.WizardsTest.launch;
import static com.MitaZa.Mydead.WizardsTest.tap;
import static com.MitaZa.Mydead.WizardsTest.toasted;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each single-record screen launched as its caller opens it: it finds its views and runs its load,
 * and with the web service unreachable a failed load shows the error and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleRecordScreensTest {

    @Before
    public void setUp() {
        new WizardsTest().setUp();
    }

    @Test
    public void buyLifeViewShowsTheErrorAndClosesWhenTheEntryCannotLoad() {
        BuyLife_View v = launch(BuyLife_View.class, new Intent().putExtra("idBuyLife", 3));
        assertNotNull(v.titleView);
        assertTrue(toasted(v, R.string.ws_sending_error));
        assertTrue(v.isFinishing());
    }

    @Test
    public void oneEntityViewShowsTheErrorAndClosesWhenTheEntryCannotLoad() {
        OneEntity_View v = launch(OneEntity_View.class, new Intent().putExtra("idOneEntity", 5));
        assertNotNull(v.titleView);
        assertTrue(toasted(v, R.string.ws_sending_error));
        assertTrue(v.isFinishing());
    }

    @Test
    public void myDataViewShowsTheErrorAndClosesWhenTheProfileCannotLoad() {
        MyData_View v = launch(MyData_View.class, new Intent());
        assertNotNull(v.nameView);
        assertTrue(toasted(v, R.string.ws_sending_error));
        assertTrue(v.isFinishing());
    }

    @Test
    public void contactViewWantsATitleAndAnEmailWithAnAt() {
        Contact_View v = launch(Contact_View.class, new Intent());
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.contact_title_error_caption));
        v.titleText.setText("Hi");
        v.bodyText.setText("Hello");
        v.emailText.setText("nobody");
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.contact_email_error_caption));
    }

    @Test
    public void promotionalCodeViewWantsACodeAndReportsWhenTheServiceRefusesIt() {
        PromotionalCode_View v = launch(PromotionalCode_View.class, new Intent());
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.promotionalcode_code_error_caption));
        ((EditText) v.findViewById(R.id.code)).setText("X1");
        tap(v, R.id.save);
        assertTrue(toasted(v, R.string.ws_sending_error));
    }
}
