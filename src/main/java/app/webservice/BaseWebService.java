package app.webservice;

import android.content.Context;

import java.io.File;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;

/**
 * SoapClient with the device account id and empty callback hooks for subclasses to override.
 */
public class BaseWebService extends SoapClient {

    public int deviceAccountId;

    public BaseWebService(DataStore cipher, Boolean encodeSoapRequest, AppInfo aSettings, LabelLoader messages) {
        super(cipher, encodeSoapRequest, aSettings, messages);
    }

    public void setDeviceAccountId(int aDeviceAccountId) { this.deviceAccountId = aDeviceAccountId; }
    public int getDeviceAccountId() { return this.deviceAccountId; }

    /**
     * Service calls do nothing here.
     */
    public void saveSearch(File cacheDir, Context context, String sessionToken, int idDeviceAccount, String search) { }
    public void fetchRecord(File cacheDir, Context context, String sessionToken, String idDevice, int versionCode, AppInfo aSettings) { }
    public void savePosition(File cacheDir, String sessionToken, int idDeviceAccount, double latitude, double longitude, double altitude) { }
    public void changePhoto(File cacheDir, String sessionToken, int idDeviceAccount, byte[] image) { }
    /**
     * Fetches nothing and reports false unless a subclass overrides it.
     */
    public boolean fetchData(File cacheDir, String sessionToken, int idDeviceAccount){ return false; }
}
