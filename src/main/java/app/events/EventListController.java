/*
 * Keeps the event list shown in one ListView. loadEvents and loadEventsWithCriteria fetch events
 * through a new ScreenClient and, on success, replace the contents of the events list in place.
 * showEvents then gives that same list to the adapter and attaches the adapter to the view.
 * setDeviceAccount must come before any load, because a null account makes both loads return
 * false; the token is passed on as it is. removeEvents and replaceEvents hand the XML file to
 * ScreenClient and leave the list alone.
 */
package app.events;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import app.data.DataStore;
import app.location.GeoPosition;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.webservice.BaseWebService;
import app.webservice.ScreenClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class EventListController {

    //region Fields
    public Activity activity;
    public Context context;
    public ListView listView;
    public DataStore parser;
    public EventAdapter adapter;
    public List<Event> events;
    public String token;
    public BaseWebService deviceAccount;
    public Timer refreshTimer;
    public Boolean scrollToEnd;
    public boolean hideEmpty = false;
    public AppInfo config;
    public LabelLoader settings;
    //endregion

    //region Lifecycle
    public EventListController(Activity activity, Context context, ListView listView, DataStore parser, EventAdapter adapter, Boolean scrollToEnd, AppInfo config, LabelLoader settings) {
        this.activity = activity;
        this.context = context;
        this.listView = listView;
        this.parser = parser;
        this.adapter = adapter;
        this.scrollToEnd = scrollToEnd;
        this.config = config;
        this.settings = settings;
        // The list is created once and never reassigned. Loads clear and refill it, so the
        // adapter, which holds the same reference after showEvents, sees the new contents.
        events = new ArrayList<Event>();
    }
    //endregion

    //region Configuration
    public void setToken(String token){
        this.token = token;
    }

    public void stopRefresh(){
        try{
            if (refreshTimer!=null){
                // The timer is set to null after cancel, so a second call does nothing.
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }catch (Exception ex){ex.printStackTrace();}
    }

    public void setDeviceAccount(BaseWebService deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public void setHideEmpty(boolean hideEmpty) {
        this.hideEmpty = hideEmpty;
    }
    //endregion

    //region Public Helpers
    public boolean loadEvents(File xmlFile, GeoPosition currentPosition, int radius, String filterData) {
        try {
            // Nothing loads unless the device account has an id above zero; a null deviceAccount is
            // caught and gives false.
            if (deviceAccount.getDeviceAccountId() > 0) {
                // Results first go into a temporary list, so a load that fails leaves the current
                // events as they were.
                ArrayList<app.events.Event> scrEvents = new ArrayList<app.events.Event>();
                ScreenClient sc = new ScreenClient(context, parser, config, settings);
                // ScreenClient fills scrEvents and reports success. The shared list is replaced
                // only when it reports true.
                if (sc.loadInitScreens(xmlFile, token, deviceAccount.getDeviceAccountId(), scrEvents, currentPosition, radius, filterData)) {
                    events.clear();
                    events.addAll(scrEvents);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean loadEventsWithCriteria(File xmlFile, String key, int cacheMinutes, String methodName, GeoPosition currentPosition, int radius, String filterData){
        try{
            if (deviceAccount.getDeviceAccountId() > 0) {
                ArrayList<app.events.Event> scrEvents = new ArrayList<app.events.Event>();
                ScreenClient sc = new ScreenClient(context,parser,config,settings);
                // This works like loadEvents, but selects the items by key, with a cache time in
                // minutes and a method name.
                if (sc.loadScreenItemsByKey(xmlFile, token, deviceAccount.getDeviceAccountId(), scrEvents, key,cacheMinutes, methodName, currentPosition, radius, filterData)) {
                    events.clear();
                    events.addAll(scrEvents);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public void showEvents() {
        try {
            adapter.configure(activity, context, events, parser, token, deviceAccount, config, settings);
            // The view is hidden only when it is empty and hideEmpty is set. Any other case makes
            // it visible again, so a later load that returns events shows it.
            if (events.size()==0&&hideEmpty){
                listView.setVisibility(View.GONE);
            }else{
                listView.setVisibility(View.VISIBLE);
            }
            listView.setDividerHeight(0);
            // The adapter is configured above, before it is attached, so it already holds the list
            // when the view first asks for the count.
            listView.setAdapter(adapter);
            if (scrollToEnd) {
                // This selects the last row; for example, 5 events select position 4.
                listView.setSelection(adapter.getCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeEvents(File xmlFile) {
        try {
            ScreenClient sc = new ScreenClient(context,parser,config,settings);
            // The file goes to ScreenClient's loadInit, and the events list and the view stay
            // unchanged.
            sc.loadInit(xmlFile);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    public void replaceEvents(File xmlFile, String key){
        try{
            ScreenClient sc = new ScreenClient(context,parser,config,settings);
            // The file and key go to ScreenClient's loadScreenKey, and the events list is not
            // touched.
            sc.loadScreenKey(xmlFile,key);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    //endregion

}
