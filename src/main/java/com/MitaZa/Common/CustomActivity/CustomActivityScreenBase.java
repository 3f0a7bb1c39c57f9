/*
 * Drives a list screen whose items and two header texts come from a ScreenClient. restoreState
 * reads the request from the intent extras and builds the client and data source, loadInBackground
 * fills in the items and titles, and onLoadSuccess binds the list to the adapter and shows or
 * hides the headers. init must supply the adapter before a load succeeds, since onLoadSuccess
 * configures it, while the data source passed to init is replaced in restoreState. Nothing is
 * saved and access is always granted; the ScreenListener is told about restore and successful
 * loads and supplies icons for resolveCode.
 */
package com.MitaZa.Common.CustomActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.events.Event;
import app.events.EventAdapter;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.webservice.BaseWebService;
import app.webservice.ScreenClient;
import app.toast.ToastBase;
import app.location.GeoPosition;

import java.util.ArrayList;
import java.util.List;

public class CustomActivityScreenBase extends CustomActivityABMBase
{
    public CustomActivityScreenBase getActivity()
    {
        return this;
    }

    /**
     * resolveIcon is called without a null check, while the other two hooks are skipped when no
     * listener is set.
     */
    public static interface ScreenListener
    {
        public int resolveIcon(int code);
        public void onRestore(Bundle info);
        public void onCacheLoaded(BaseWebService dataSource);
    }

    public TextView ienPrimaryTextView;
    public TextView ienSecondaryTextView;
    public ListView ienListView;
    public EventAdapter ienAdapter;
    public List<Event> ienItems;
    public BaseWebService ienDataSource;
    /**
     * Taken from the resetCache extra; when true, restoreState calls loadScreenKey with this
     * screen's cache key before any load.
     */
    public Boolean ienResetCache = false;
    public int ienPrimaryId, ienSecondaryId;
    public ScreenClient ienTextProvider;
    public GeoPosition ienLocation;
    public ScreenListener ienListener;

    /**
     * -1 and the empty string are what loadScreenGet receives when the intent has no
     * DistanceSelector or Search extra.
     */
    public int ienDistanceSelector = -1;
    public String ienSearchText = "";

    public ListView getListView()
    {
        return ienListView;
    }

    public CustomActivityScreenBase(ToastBase toast, AppInfo appInfo, LabelLoader labelLoader, Boolean usePrivateKey)
    {
        super(labelLoader.getScreenLayoutId(), toast, appInfo, labelLoader, usePrivateKey);
        super.setCallback(new CustomActivityABMBase.LoadSaveCallback()
        {
            @Override
            public void restoreState(Bundle info)
            {
                try
                {
                    // -1.0 stands in for any coordinate missing from the extras, so extras with
                    // only PosLatitude 40.5 give latitude 40.5 and longitude and altitude -1.0.
                    Double latitude = -1.0, longitude = -1.0, altitude = -1.0;

                    ienPrimaryTextView = (TextView)getActivity().findViewById(labelLoader.getScreenDetailId());
                    ienSecondaryTextView = (TextView)getActivity().findViewById(labelLoader.getScreenTitleId());
                    ienListView = (ListView)getActivity().findViewById(labelLoader.getScreenListId());

                    // A fresh position on every restore; its coordinates are set only when the
                    // intent carries extras.
                    ienLocation = new GeoPosition(false);

                    Intent myIntent = getIntent();
                    // Each key is read only if present, so absent ids keep their current values, 0
                    // for a new instance, and absent flags and filters keep the field defaults.
                    if (myIntent.getExtras() != null)
                    {
                        if (myIntent.getExtras().containsKey("idScreenItem"))
                        {
                            ienPrimaryId = myIntent.getExtras().getInt("idScreenItem");
                        }
                        if (myIntent.getExtras().containsKey("idSecondary"))
                        {
                            ienSecondaryId = myIntent.getExtras().getInt("idSecondary");
                        }
                        if (myIntent.getExtras().containsKey("resetCache"))
                        {
                            ienResetCache = myIntent.getExtras().getBoolean("resetCache");
                        }
                        latitude = myIntent.getExtras().containsKey("PosLatitude") ? myIntent.getExtras().getDouble("PosLatitude") : latitude;
                        longitude = myIntent.getExtras().containsKey("PosLongitude") ? myIntent.getExtras().getDouble("PosLongitude") : longitude;
                        altitude = myIntent.getExtras().containsKey("PosAltitude") ? myIntent.getExtras().getDouble("PosAltitude") : altitude;
                        ienLocation.setLatitude(latitude);
                        ienLocation.setLongitude(longitude);
                        ienLocation.setAltitude(altitude);
                        if(myIntent.getExtras().containsKey("DistanceSelector"))
                        {
                            ienDistanceSelector = myIntent.getExtras().getInt("DistanceSelector");
                        }
                        if(myIntent.getExtras().containsKey("Search"))
                        {
                            ienSearchText = myIntent.getExtras().getString("Search");
                        }
                    }
                    else
                    {
                        finalize();
                    }
                    ienTextProvider = new ScreenClient(getActivity().getBaseContext(), getActivity().getCipher(), getActivity().getPreferences(), getActivity().getConfig());

                    // Replaces any data source given to init and binds it to the current device
                    // account id.
                    ienDataSource = new BaseWebService(getActivity().getCipher(), true, getActivity().getPreferences(), getActivity().getConfig());
                    ienDataSource.setDeviceAccountId(getActivity().getDeviceAccountId());
                    if(ienResetCache)
                    {
                        // The key joins both ids, so primary 12 and secondary 3 give
                        // getScreenGet_12_3.
                        ienTextProvider.loadScreenKey(getActivity().getExternalFilesDir(null), "getScreenGet_" + String.valueOf(ienPrimaryId) + "_" + String.valueOf(ienSecondaryId));
                    }
                    // A new list on each restore; the same instance is passed to loadScreenGet and
                    // later to the adapter.
                    ienItems = new ArrayList<>();

                    // The config gets the base context before the listener's restore hook runs.
                    getConfig().setContext(getActivity().getBaseContext());

                    if(ienListener != null)
                    {
                        ienListener.onRestore(info);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadSuccess()
            {
                try
                {
                    // The new thread only posts the binding work back to the UI thread, so the
                    // listener below is notified once the thread has started, not once the list
                    // and headers are set.
                    Thread newThread = new Thread(){
                        @Override
                        public void run(){
                            runOnUiThread(new Runnable(){
                                @Override
                                public void run(){
                                    try
                                    {
                                        ienAdapter.configure(getActivity(), getActivity().getBaseContext(), ienItems,
                                                getActivity().getCipher(), getActivity().getToken(), ienDataSource,
                                                getActivity().getPreferences(), getActivity().getConfig());
                                        getListView().setDividerHeight(0);
                                        getListView().setAdapter(ienAdapter);

                                        // Blank or whitespace-only text hides its view instead of
                                        // showing an empty header; the detail text goes to the
                                        // primary view and the title to the secondary one.
                                        if(getPrimaryText().trim().length() > 0)
                                        {
                                            ienPrimaryTextView.setText(getPrimaryText());
                                        }
                                        else
                                        {
                                            ienPrimaryTextView.setVisibility(View.GONE);
                                        }
                                        if(getSecondaryText().trim().length() > 0)
                                        {
                                            ienSecondaryTextView.setText(getSecondaryText());
                                        }
                                        else
                                        {
                                            ienSecondaryTextView.setVisibility(View.GONE);
                                        }
                                    }
                                    catch(Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        }
                    };
                    newThread.start();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(ienListener != null)
                {
                    ienListener.onCacheLoaded(ienDataSource);
                }
            }

            @Override
            public Boolean loadInBackground()
            {
                try
                {
                    // The second load runs even when the first returns false; the screen counts as
                    // loaded only if both succeed, and an exception gives false.
                    Boolean ok1 = ienTextProvider.loadScreenGet(getActivity().getExternalFilesDir(null), getActivity().getToken(), getActivity().getDeviceAccountId(), ienItems, ienPrimaryId, ienSecondaryId, ienLocation, ienDistanceSelector, ienSearchText);
                    Boolean ok2 = ienTextProvider.loadTitles(getActivity().getExternalFilesDir(null), getActivity().getToken(), getActivity().getDeviceAccountId(), ienPrimaryId, ienSecondaryId);
                    return ok1 && ok2;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return false;
            }

            // There is nothing to edit on this screen, so the access check and save succeed
            // without doing anything.
            @Override
            public Boolean checkAccess(ToastBase toast)
            {
                return true;
            }

            @Override
            public Boolean save(String token, int deviceAccountId)
            {
                return true;
            }

            @Override
            public int resolveCode(int code)
            {
                return ienListener.resolveIcon(code);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a successful result for request code 1 triggers a full reload; every other result
        // is ignored.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            try
            {
                getActivity().loadData();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Text for the primary view, read from the client's detail text.
     */
    public String getPrimaryText()
    {
        return ienTextProvider.getDetail();
    }

    public void init(EventAdapter adapter, BaseWebService dataSource)
    {
        ienAdapter = adapter;
        ienDataSource = dataSource;
    }

    /**
     * Text for the secondary view, read from the client's title.
     */
    public String getSecondaryText()
    {
        return ienTextProvider.getTitle();
    }

}
