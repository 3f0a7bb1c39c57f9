/*
 * Holds the application's settings and hands them to the AppInfo base class, which receives the
 * public static database, server, URL and service-file values through the constructor. The key and
 * IV getters work the same way. Each decodes a source string with StringCipher, builds an AES128
 * DataStore from it and decrypts a stored constant. Nothing is cached, so every call repeats the
 * decode and the decryption.
 */
package app.settings;

import app.info.AppInfo;
import app.data.DataStore;
import app.framework.base.util.StringCipher;

public class AppConfig extends AppInfo {
    public AppConfig() {
        // Static fields are set when the class loads, before this constructor runs, so these
        // forward references read the assigned values. The values are read only here, so
        // reassigning a static field later does not reach an instance already built.
        super(databaseName, databaseVersion, serverUrl, appId, notificationUrlPattern, notificationUrlPlaceholder, notificationUrlBase, notificationServiceFile, screenUrlPattern, screenUrlPlaceholder, screenUrlBase, screenServiceFile, messageUrlPattern, messageUrlPlaceholder, messageUrlBase, messageServiceFile, webServiceVersion, 1500L);
    }

    public static String notificationServiceFile = "wsnotification.asmx";
    /**
     * Each pattern here equals its base followed by its placeholder, for screen, message and
     * notification alike. When editing one of the three, keep the other two in step.
     */
    public static String screenUrlPattern = "http://www.vendor.example/apps/mydead/screen/***";
    public static String screenUrlPlaceholder = "***";
    public static String screenUrlBase = "http://www.vendor.example/apps/mydead/screen/";
    public static String screenServiceFile = "wsscreen.asmx";
    public static String messageUrlPattern = "http://www.vendor.example/apps/mydead/message/***";
    public static String messageUrlPlaceholder = "***";
    public static String messageUrlBase = "http://www.vendor.example/apps/mydead/message/";
    public static String messageServiceFile = "wsmessage.asmx";
    public static String databaseName = "Mydead.db";
    public static int databaseVersion = 1;
    public static String serverUrl = "https://203.0.113.10/ws/mydead/";
    public static int webServiceVersion = 1;
    public static String appId = "com.MitaZa.Mydead";
    public static String notificationUrlPattern = "http://www.vendor.example/apps/mydead/notification/***";
    public static String notificationUrlPlaceholder = "***";
    public static String notificationUrlBase = "http://www.vendor.example/apps/mydead/notification/";
    // Encryption
    public static Boolean encryptionEnabled = false;

    @Override
    public String getCipherKey() {
        // The flag given to DataStore follows encryptionEnabled here, whereas getCipherIv always
        // passes false.
        String key = new DataStore(getCipherKeySource(), DataStore.Algorithm.AES128, encryptionEnabled).decrypt("7V9QlpJG8vdyNTBhUradvA==");
        return key;
    }

    @Override
    public String getCipherIv() {
        String iv = new DataStore(getCipherIvSource(), DataStore.Algorithm.AES128, false).decrypt("5PWqjrrlp9XLnED8A+tp6VfMxAS7h6cHjP6HUr2e4bs=");
        return iv;
    }

    public final String getCipherKeySource()
    {
        // The result of this decode is the source that getCipherKey hands to DataStore, so the two
        // must change together.
        String key = StringCipher.decode("64004019u13bm110009130600i00410461o60209302001o0404401e413lo2231000320e003c1020s920320000r0006004");
        return key;
    }

    public final String getCipherIvSource()
    {
        String iv = StringCipher.decode("44002097e100340003s210s0e00392300100030g200029204300i100229700014217003122n321t00740t00004004");
        return iv;
    }
}
