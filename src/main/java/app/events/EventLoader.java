/*
 * Sends one action in the background. refreshEvents starts a LoadingTask whose runTask calls
 * ScreenClient.addAction with the given file, token, account id, keys and secondary id. The
 * ScreenClient is built once in the constructor and reused by every call.
 */
package app.events;

import android.content.Context;

import app.data.DataStore;
import app.image.LoadingTask;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.webservice.ScreenClient;

import java.io.File;

public class EventLoader {

    public ScreenClient repository;
    public Context context;
    public LabelLoader settings;

    public EventLoader(Context context, DataStore parser, AppInfo config, LabelLoader settings) {
        // The parser and config are used only to build this client and are not kept separately.
        this.repository = new ScreenClient(context,parser,config,settings);
        this.context = context;
        this.settings = settings;
    }

    public void refreshEvents(final File xmlFile, final String token, final int idDeviceAccount, final String keyScreenItem,final String keyAction, final int idSecondary) {

        try {

            // No activity is passed to the task, only the context and the labels.
            LoadingTask task = new LoadingTask(null,context,false, settings);
            task.setCallback(new LoadingTask.LoadingCallback() {
                @Override
                public boolean runTask() {
                    try {
                        repository.addAction(xmlFile,token,idDeviceAccount,keyScreenItem,keyAction, idSecondary);
                    }catch (Exception e) {e.printStackTrace();}
                    // runTask returns false whether or not addAction threw. onSuccess and
                    // onFailure are empty, so the outcome is not reported back.
                    return false;
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
            task.startLoading();

        }catch (Exception e){e.printStackTrace();}

    }

}
