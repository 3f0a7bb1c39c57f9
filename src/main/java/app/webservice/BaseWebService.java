package app.webservice;

import android.content.Context;

import java.io.File;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;

/**
 * SoapClient with a retry count and empty callback hooks for subclasses to override.
 */
public class BaseWebService extends SoapClient {

    public int retryCount;

    public BaseWebService(DataStore cipher, Boolean encodeSoapRequest, AppInfo aSettings, LabelLoader messages) {
        super(cipher, encodeSoapRequest, aSettings, messages);
    }

    public void setRetryCount(int aRetryCount) { this.retryCount = aRetryCount; }
    public int getRetryCount() { return this.retryCount; }

    /**
     * Callback hooks do nothing here.
     */
    public void onFileReceived(File cacheDir, Context context, String sourceDir, int progress, String bitmap) { }
    public void onRecordReceived(File cacheDir, Context context, String sourceDir, String itemCode, int progress, AppInfo aSettings) { }
    public void onPositionReceived(File cacheDir, String sourceDir, int progress, double longitude, double latitude, double altitude) { }
    public void onImageReceived(File cacheDir, String sourceDir, int progress, byte[] bytes) { }
    /**
     * Reports no cached file unless a subclass overrides it.
     */
    public boolean hasCachedFile(File cacheDir, String sourceDir, int progress){ return false; }
}
