package app.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import app.info.LabelLoader;

/**
 * Runs the callback's task in background, optionally showing a blocking dialog with an
 * animation while it runs. When the task ends the dialog is dismissed and the callback
 * is told whether the task succeeded.
 */
public class LoadingTask {
    public Activity activity;
    public LoadingCallback callback;
    public Boolean cancelable;
    public LoadingDialog dialog;
    public LabelLoader resources;

    public static interface LoadingCallback {
        public void onSuccess();
        public void onFailure();
        public boolean runTask();
    }

    /**
     * Create a task that can display a blocking dialog with an animation while the task is running
     * @param activity is the activity that creates the loader
     * @param application is not used
     * @param cancelable when true the blocking dialog is shown while the task is running
     * @param resources supplies the layout, view id and animation of the dialog
     */
    public LoadingTask(Activity activity, Context application, Boolean cancelable, LabelLoader resources) {
        this.activity = activity;
        this.cancelable = cancelable;
        this.resources = resources;
    }

    public static Boolean isCancelable(LoadingTask task) {
        return task.cancelable;
    }
    public static LoadingDialog getDialog(LoadingTask task) {
        return task.dialog;
    }

    public void setCallback(LoadingCallback callback) {
        this.callback = callback;
    }

    public void startLoading() {
        // Display loading dialog
        try {
            // Despite its name, cancelable decides whether the dialog is shown; the dialog itself
            // is never cancelable. A null value throws on unboxing and is caught below, so the
            // task still starts.
            if (cancelable) {
                dialog = new LoadingDialog(activity, resources);
                dialog.setCancelable(false);
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Start service task
        DismissTask task = new DismissTask(callback);
        // Pre-API 11 execute is used; from 11 on, the thread pool executor lets this task run
        // alongside other AsyncTasks instead of queueing behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        } else {
            task.execute("");
        }
    }

    public class LoadingDialog extends Dialog {
        public AnimationDrawable animation;
        public LabelLoader resources;
        public ImageView imageView;

        public LoadingDialog(Context context, LabelLoader resources) {
            super(context);
            this.resources = resources;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // All three resource ids come from LabelLoader; the background must be an
            // AnimationDrawable or the cast below throws.
            setContentView(resources.getLoadingLayoutId());
            imageView = (ImageView) findViewById(resources.getLoadingImageId());
            imageView.setBackgroundResource(resources.getLoadingAnimationId());
            animation = (AnimationDrawable) imageView.getBackground();
            animation.start();
        }
    }

    public class DismissTask extends AsyncTask<String, Void, Object> {
        public LoadingCallback callback;
        /**
         * Stays false when the callback is null or runTask throws, so onFailure is reported.
         */
        public boolean result;

        public DismissTask(LoadingCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object doInBackground(String... params) {
            try {
                if (callback != null) {
                    // Runs on a background thread; runTask must not touch views.
                    result = callback.runTask();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object o) {
            // dismiss dialog
            dismissDialog();
            // Called on the main thread after the dialog is dismissed.
            if (callback != null) {
                if (result) {
                    callback.onSuccess();
                }
                else {
                    callback.onFailure();
                }
            }
        }

        public final void dismissDialog() {
            try {
                if (isCancelable(LoadingTask.this)) {
                    // The dialog is null if its creation failed; the resulting exception is
                    // caught.
                    getDialog(LoadingTask.this).dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
