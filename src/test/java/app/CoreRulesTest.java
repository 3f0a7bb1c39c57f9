package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

import app.cache.CacheStore;
import app.data.DataStore;
import app.model.MenuItem;
import app.prefs.NotificationPrefs;
import app.prefs.ParameterTable;
import app.settings.AppConfig;
import com.MitaZa.Common.Screen.TextViewWithImages;

/**
 * The rules the web-service clients, the preferences and the rows rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cacheEntryKeepsContentUntilExpiryAndOnlyForTheSameVersion() {
        File dir = context.getCacheDir();
        CacheStore store = new CacheStore(new AppConfig());
        String header = store.buildHeader(60);
        assertEquals(41, header.length());
        assertEquals("000001", header.substring(17, 23));

        store.loadCacheEntry(dir, "k", true, 60, false, true);
        store.save(dir, "<xml/>");
        assertTrue(new CacheStore(new AppConfig()).loadCacheEntry(dir, "k", true, 60, false, true));
        CacheStore fresh = new CacheStore(new AppConfig());
        fresh.loadCacheEntry(dir, "k", true, 60, false, true);
        assertEquals("<xml/>\n", fresh.getContent());
        // A cache that is off, or asked to skip, loads nothing.
        assertFalse(fresh.loadCacheEntry(dir, "k", false, 60, false, true));
        assertFalse(fresh.loadCacheEntry(dir, "k", true, 60, true, true));

        CacheStore otherVersion = new CacheStore(new AppConfig());
        otherVersion.appVersion = 2;
        assertFalse(otherVersion.loadCacheEntry(dir, "k", true, 60, false, true));

        CacheStore expired = new CacheStore(new AppConfig());
        expired.loadCacheEntry(dir, "old", true, -5, false, true);
        expired.save(dir, "<xml/>");
        assertFalse(new CacheStore(new AppConfig()).loadCacheEntry(dir, "old", true, 60, false, true));

        fresh.remove(dir, "k");
        assertFalse(fresh.loadCacheEntry(dir, "k", true, 60, false, true));
    }

    @Test
    public void parameterTableInsertsUpdatesAndQuotes() {
        ParameterTable table = new ParameterTable(context, new AppConfig());
        assertEquals("none", table.getValue("O'Brien", "none"));
        table.setValue("O'Brien", "it's");
        assertEquals("it's", table.getValue("O'Brien", "none"));
        table.setValue("O'Brien", "twice");
        assertEquals("twice", table.getValue("O'Brien", "none"));
        assertFalse(table.hasKey("O"));
    }

    @Test
    public void sleepHoursMatchPlainAndAcrossMidnight() {
        NotificationPrefs prefs = new NotificationPrefs(context, new AppConfig());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        prefs.setNotificationFromSleepHour(hour);
        prefs.setNotificationToSleepHour(hour);
        assertTrue(prefs.isInSleepHours());
        prefs.setNotificationFromSleepHour((hour + 1) % 24);
        prefs.setNotificationToSleepHour((hour + 2) % 24);
        assertFalse(prefs.isInSleepHours());
        // Across midnight: from the next hour round to the current one covers every hour.
        prefs.setNotificationFromSleepHour((hour + 1) % 24);
        prefs.setNotificationToSleepHour(hour);
        assertTrue(prefs.isInSleepHours());
    }

    @Test
    public void dataStoreEncryptsOnlyWhenEnabled() {
        DataStore off = new DataStore("key", DataStore.Algorithm.AES128, false);
        assertEquals("plain", off.encrypt("plain"));
        assertEquals("plain", off.decode("plain"));

        DataStore on = new DataStore("key", DataStore.Algorithm.AES128, true);
        String sealed = on.encrypt("secret text");
        assertNotEquals("secret text", sealed);
        assertEquals("secret text", on.decrypt(sealed));
        assertEquals("secret text", new DataStore("key", DataStore.Algorithm.AES128, true).readValue(sealed));
    }

    @Test
    public void anImageTagWithNoSuchDrawableStaysTextAndTheViewStillLaysOut() {
        TextViewWithImages view = new TextViewWithImages(context);
        view.setText("Love [img src=mydeadicon/] and [img src=nosuchdrawable/]");
        Spannable text = (Spannable) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertTrue(view.getMeasuredHeight() > 0);
    }

    @Test
    public void menuItemMapsTypeAndIconCodes() throws Exception {
        Element element = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream("<Item><ID>1</ID><IDType>51</IDType><IDIcon>7</IDIcon></Item>".getBytes()))
                .getDocumentElement();
        MenuItem item = new MenuItem(context, new DataStore("k", DataStore.Algorithm.AES128, false), element, 0);
        assertEquals(MenuItem.ItemType.BuyLife, item.itemTypeFor(item.getIdType()));
        assertEquals(MenuItem.ItemType.Unknown, item.itemTypeFor(2));
        assertEquals(MenuItem.ItemType.BuyLifeAdd, item.itemTypeFor(52));
        assertEquals(MenuItem.IconType.NoIcon, item.iconTypeFor(item.getIdIcon()));
        assertEquals(MenuItem.IconType.PromotionalCode, item.iconTypeFor(9));
        assertEquals(MenuItem.IconType.Help, item.iconTypeFor(4));
    }
}
