package app.info;

/**
 * The app's fixed settings: database, web-service addresses and the splash delay. A subclass
 * supplies the values and the cipher key and IV. Each getter answers one constructor argument
 * (the notification, screen and message services read their SOAP action pattern, tag
 * placeholder, namespace and service file through them).
 */
public abstract class AppInfo {

    public String databaseName;
    public int databaseVersion;
    public String serverUrl;
    public String appId;
    public String notificationUrlPattern;
    public String notificationUrlPlaceholder;
    public String notificationUrlBase;
    public String notificationServiceFile;
    public String screenUrlPattern;
    public String screenUrlPlaceholder;
    public String screenUrlBase;
    public String screenServiceFile;
    public String messageUrlPattern;
    public String messageUrlPlaceholder;
    public String messageUrlBase;
    public String messageServiceFile;
    public int webServiceVersion;
    public long splashDelay;

    public AppInfo(String databaseName, int databaseVersion, String serverUrl, String appId,
                   String notificationUrlPattern, String notificationUrlPlaceholder, String notificationUrlBase, String notificationServiceFile,
                   String screenUrlPattern, String screenUrlPlaceholder, String screenUrlBase, String screenServiceFile,
                   String messageUrlPattern, String messageUrlPlaceholder, String messageUrlBase, String messageServiceFile,
                   int webServiceVersion, long splashDelay) {
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.serverUrl = serverUrl;
        this.appId = appId;
        this.notificationUrlPattern = notificationUrlPattern;
        this.notificationUrlPlaceholder = notificationUrlPlaceholder;
        this.notificationUrlBase = notificationUrlBase;
        this.notificationServiceFile = notificationServiceFile;
        this.screenUrlPattern = screenUrlPattern;
        this.screenUrlPlaceholder = screenUrlPlaceholder;
        this.screenUrlBase = screenUrlBase;
        this.screenServiceFile = screenServiceFile;
        this.messageUrlPattern = messageUrlPattern;
        this.messageUrlPlaceholder = messageUrlPlaceholder;
        this.messageUrlBase = messageUrlBase;
        this.messageServiceFile = messageServiceFile;
        this.webServiceVersion = webServiceVersion;
        this.splashDelay = splashDelay;
    }

    public abstract String getCipherKey();
    public abstract String getCipherIv();

    public String getKey() { return getCipherKey(); }
    public String getServerUrl() { return serverUrl; }
    public String getAppId() { return appId; }
    /**
     * The app's version code: kept in cache headers, sent by the session and compared with the
     * store's version file.
     */
    public int getWebServiceVersion() { return webServiceVersion; }
    /**
     * The splash delay in milliseconds.
     */
    public long getSplashDelay() { return splashDelay; }

    // Notification service
    public String getNotificationUrlPattern() { return notificationUrlPattern; }
    public String getNotificationUrlPlaceholder() { return notificationUrlPlaceholder; }
    public String getNotificationUrlBase() { return notificationUrlBase; }
    public String getNotificationServiceFile() { return notificationServiceFile; }
    // Screen service
    public String getScreenUrlPattern() { return screenUrlPattern; }
    public String getScreenUrlPlaceholder() { return screenUrlPlaceholder; }
    public String getScreenUrlBase() { return screenUrlBase; }
    public String getScreenServiceFile() { return screenServiceFile; }
    // Message service
    public String getMessageUrlPattern() { return messageUrlPattern; }
    public String getMessageUrlPlaceholder() { return messageUrlPlaceholder; }
    public String getMessageUrlBase() { return messageUrlBase; }
    public String getMessageServiceFile() { return messageServiceFile; }

    /**
     * The store folder under the server, which holds versioncode.nsvc; no trailing slash.
     */
    public String getStoreUrl() { return serverUrl.concat("store"); }
    /**
     * The app's page in the device's store app (review and download).
     */
    public String getBaseUrl() { return "market://details?id=".concat(appId); }
    /**
     * The app's store page on the web; it carries a query string, so more parameters follow
     * with an ampersand.
     */
    public String getFullUrl() { return "https://play.google.com/store/apps/details?id=".concat(appId); }
}
