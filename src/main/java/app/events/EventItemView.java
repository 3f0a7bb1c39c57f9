/*
 * Inflates and recycles the view for one list row. The constructor gets a LayoutInflater from the
 * context and keeps the event and the layout id. bindView then inflates a new row and calls
 * onBindView when no view is passed, or reuses the given view and calls onViewReused. The hook
 * methods are empty here.
 */
package app.events;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.info.AppInfo;
import app.info.LabelLoader;
import app.webservice.BaseWebService;

public class EventItemView {

    //region Fields
    public LayoutInflater inflater;
    public Activity activity;
    public String token;
    public BaseWebService deviceAccount;
    public Event event;
    public View view;
    public int layoutId;
    //endregion

    //region Properties
    public Activity getActivity() {
        return activity;
    }

    public Event getEvent() {
        return event;
    }

    public View getView() {
        return view;
    }
    //endregion

    //region Lifecycle
    public EventItemView(Activity activity, Context context, String token, BaseWebService deviceAccount, Event event, int layoutId, AppInfo config, LabelLoader settings) {
        // A null context throws here, because the constructor has no catch.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.token = token;
        this.deviceAccount = deviceAccount;
        this.event = event;
        this.layoutId = layoutId;
    }
    //endregion

    //region Overidables
    public void onViewCreated(View view){

    }

    /*
        INFO: binds data to generic initialized controls using view.findViewById(int resourceId)
     */
    public void onBindView(View view, ViewGroup parent){

    }

    public void onViewReused(View convertView){

    }
    //endregion

    //region Public Helpers
    public View bindView(int position, View convertView, ViewGroup parent){
        try {
            if (convertView == null){
                // Passing false for attach keeps the row out of the parent; the parent is used
                // only for layout parameters.
                view = inflater.inflate(this.layoutId, parent, false);
                onBindView(view,parent);
            } else {
                view = convertView;
                // A reused view keeps whatever onBindView set up on it before, because onBindView
                // is not called again.
                onViewReused(view);
            }
            return view;
        }catch (Exception ex){
            ex.printStackTrace();
            // Any failure during inflation or in a hook returns null to the caller.
            return null;
        }
    }
    //endregion

}
