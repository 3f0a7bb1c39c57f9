/*
 * Abstract list adapter over a shared List<Event>. configure hands it the list and the session
 * objects: activity, token, web service account, config and labels. The BaseAdapter overrides
 * report the row count and give one view type per row. Building the row views is left to
 * subclasses, since getView is not implemented here.
 */
package app.events;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import app.data.DataStore;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.webservice.BaseWebService;

import java.util.List;

public abstract class EventAdapter extends BaseAdapter {

    //region Fields
    public Activity activity;
    public Context context;
    public List<Event> events;
    public String token;
    public BaseWebService deviceAccount;
    public AppInfo config;
    public LabelLoader settings;
    //endregion

    //region Getters
    public Activity getActivity() { return activity; }

    public Context getContext() {
        return context;
    }

    public BaseWebService getDeviceAccount() {
        return deviceAccount;
    }

    public AppInfo getConfig() {
        return config;
    }

    public LabelLoader getSettings() {
        return settings;
    }

    public List<Event> getEvents() {
        return events;
    }

    public String getToken() {
        return token;
    }
    //endregion

    //region BaseAdapter Override
    @Override
    public int getCount() {
        // events is null until configure runs. The NullPointerException is caught, so the count is
        // 0 until then.
        try {
            return events.size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so rows are reached
        // through getEvents.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Gives each row its own view type, so views are only reused at the same position. An empty
     * list still has one type, as the list view requires.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The type equals the position. It stays in range only while the position is below the
        // type count, which is the list size when getViewTypeCount was read.
        return position;
    }
    //endregion

    //region Configure
    public void configure(Activity activity, Context context, List<Event> events, DataStore parser, String token, BaseWebService deviceAccount, AppInfo config, LabelLoader settings) {
        // The list is kept by reference, so later changes to it by the owner show up in getCount.
        // The parser argument is not stored.
        this.activity = activity;
        this.context = context;
        this.events = events;
        this.token = token;
        this.deviceAccount = deviceAccount;
        this.config = config;
        this.settings = settings;
    }
    //endregion
}
