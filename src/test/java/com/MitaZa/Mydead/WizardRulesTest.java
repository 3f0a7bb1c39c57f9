/*
 * Checks the static rules the wizards use on typed values, birth dates and yes/no answers, and the
 * size a photo is scaled to. Each test feeds chosen inputs straight to the helpers and asserts the
 * result, so no activity is started.
 */
package com.MitaZa.Mydead;

import static com.MitaZa.Mydead.LifeCalculate_Wizard.buildDateKey;
import static com.MitaZa.Mydead.LifeCalculate_Wizard.getChoiceValue;
import static com.MitaZa.Mydead.LifeCalculate_Wizard.isValidIsoDate;
import static com.MitaZa.Mydead.LifeCalculate_Wizard.isValueInRange;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.imagepicker.ImagePicker;

/**
 * The rules the wizards' checks and the photo scaling rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardRulesTest {

    @Test
    public void valuesMustBeNumbersInsideTheInclusiveRange() {
        // A comma works as the decimal separator: "1,75" is read as 1.75, which lies between 1 and
        // 2.3.
        assertTrue(isValueInRange("1,75", 1, 2.3));
        // Both bounds are inclusive, so 230 passes when 230 is the maximum.
        assertTrue(isValueInRange("230", 30, 230));
        assertFalse(isValueInRange("2.31", 1, 2.3));
        // Blank or non-numeric text gives false rather than an exception.
        assertFalse(isValueInRange(" ", 1, 6));
        assertFalse(isValueInRange("six", 1, 6));
    }

    @Test
    public void birthDatesMustExistAndTheirKeyIsPadded() {
        // 2000 is a leap year, so February 29 exists; 2001 is not, so the same day is rejected.
        assertTrue(isValidIsoDate("2000-02-29"));
        assertFalse(isValidIsoDate("2001-02-29"));
        assertFalse(isValidIsoDate("1985-13-01"));
        // Month and day are zero-padded to two digits: 1985, 3, 7 gives 19850307.
        assertEquals("19850307", buildDateKey("1985", "3", "7"));
        // A two-digit year is prefixed with 20, so 85 becomes 2085.
        assertEquals("20850307", buildDateKey("85", "03", "07"));
    }

    @Test
    public void aQuestionIsYesNoOrUnanswered() {
        ImageView yes = new ImageView(RuntimeEnvironment.getApplication());
        ImageView no = new ImageView(RuntimeEnvironment.getApplication());
        yes.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        // The answer is read from which mark is visible: neither gives -1, "no" alone gives 0,
        // "yes" alone gives 1.
        assertEquals(-1, getChoiceValue(yes, no));
        no.setVisibility(View.VISIBLE);
        assertEquals(0, getChoiceValue(yes, no));
        yes.setVisibility(View.VISIBLE);
        no.setVisibility(View.GONE);
        assertEquals(1, getChoiceValue(yes, no));
    }

    @Test
    public void photosShrinkToFitAndKeepTheirShape() {
        // The scale is the smaller of the two bounds over the matching sides: min(100/400,
        // 100/300) = 0.25, so 400x300 becomes 100x75.
        Point wide = ImagePicker.computeSize(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888), 100, 100, null);
        assertEquals(new Point(100, 75), wide);
        Point tall = ImagePicker.computeSize(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 100, 100, null);
        assertEquals(new Point(75, 100), tall);
        // With a maximum width of 0 the result is 0x100, so the shape is not kept in this case.
        Point unbounded = ImagePicker.computeSize(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), 0, 100, null);
        assertEquals(new Point(0, 100), unbounded);
    }
}
