/*
 * Checks in the background whether the server's version text differs from the app's web service
 * version, and shows a two-button dialog if it does. runTask fetches the store URL plus
 * /versioncode.nsvc through readUrlContent into a field of the callback, and onSuccess compares it
 * with the app's version. The negative button opens the store URL, and the positive one calls the
 * empty onDismissed. openDownloadPage, reached through onDownloadClicked, opens the base URL
 * instead.
 */
package app.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.dialog.TwoButtonDialog;
import app.image.LoadingTask;
import app.info.AppInfo;
import app.info.LabelLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class UpdateChecker {

    public Activity activity;
    public Context context;
    public AppInfo config;
    public LabelLoader labels;


    //region Lifecycle
    public UpdateChecker(Activity activity, Context context, AppInfo config, LabelLoader labels) {
        this.activity = activity;
        this.context = context;
        this.config = config;
        this.labels = labels;
    }
    //endregion

    //region Public Update Check
    public void checkForUpdate(){
        try{
            LoadingTask task = new LoadingTask(activity,context,false, labels);
            task.setCallback(new LoadingTask.LoadingCallback() {
                // This field lives on the callback object, so the text fetched in runTask is still
                // there when onSuccess reads it. It starts empty.
                public String content = "";

                @Override
                public boolean runTask() {
                    try{

                        String url = config.getStoreUrl() + "/versioncode.nsvc";

                        content = readUrlContent(url);
                        // readUrlContent catches its own errors and returns "", so this still
                        // reports success. The emptiness check in onSuccess then skips the dialog.
                        return true;
                    }catch (Exception ex){
                        ex.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void onSuccess() {
                    try{
                        // An empty response never shows the dialog; any other text that is not
                        // equal to getWebServiceVersion, ignoring case, does.
                        if (content.length() > 0&&!content.equalsIgnoreCase(String.valueOf(config.getWebServiceVersion()))){
                            // For example, a response of "13" with version 12 shows the dialog,
                            // while "12" does not.
                            TwoButtonDialog dialog = new TwoButtonDialog(activity,labels);
                            dialog.setListener(new TwoButtonDialog.TwoButtonListener() {
                                @Override
                                public void onPositive() {
                                    onDismissed();
                                }

                                @Override
                                public void onNegative() {
                                    openInfoPage();
                                }
                            });
                            dialog.show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            task.startLoading();
        }catch (Exception e) {e.printStackTrace();}
    }

    public final String readUrlContent(String url) {
        try {
            URL remoteUrl = new URL(url);
            BufferedReader reader = new BufferedReader(new InputStreamReader(remoteUrl.openStream()));
            String strLine = "";
            String strContent = "";
            // readLine drops the line breaks and the lines are joined with nothing between them,
            // so "1\n2" becomes "12". Spaces at either end stay in the text and count in the
            // comparison.
            while ((strLine = reader.readLine()) != null)
                strContent = strContent.concat(strLine);
            reader.close();
            return strContent;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, whether a bad URL, no connection or a read error, gives an empty
            // string.
            return "";
        }
    }

    //endregion

    //region Dialog Callbacks
    public void onDownloadClicked() {
        openDownloadPage();
    }
    //endregion

    //region Public Helpers
    public void openDownloadPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getBaseUrl()));
            // NO_HISTORY keeps the browser out of the back stack. If no activity can take the
            // flagged intent, a plain intent without the flags is tried. A second failure falls to
            // the outer catch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.getBaseUrl())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region Private Helpers
    public final void onDismissed() {

    }

    public final void openInfoPage(){
        try{
            // This has no fallback, unlike openDownloadPage; a failure to start is only printed.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getStoreUrl()));
            activity.startActivity(browserIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //endregion
}
