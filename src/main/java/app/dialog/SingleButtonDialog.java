package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.info.LabelLoader;

/**
 * Displays an overlay dialog with two actions that can be chosen by the user
 *
 */
public class SingleButtonDialog extends Dialog implements View.OnClickListener{
    public LabelLoader resources;
    public SingleButtonListener listener;

    public SingleButtonDialog(Activity context, LabelLoader resources) {
        super(context);
        this.resources = resources;
    }

    public interface SingleButtonListener {
        public void onPositive();
        public void onNegative();
    }

    public void setListener(SingleButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Two callbacks are wired despite the class name; listener must be set before a click.
        if (view.getId() == resources.getSingleButtonPositiveId()) {
            listener.onPositive();
        } else if (view.getId() == resources.getSingleButtonNegativeId()){
            listener.onNegative();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resources.getSingleButtonLayoutId());
        // The layout must hold both ids, or findViewById returns null and this throws
        // NullPointerException.
        findViewById(resources.getSingleButtonPositiveId()).setOnClickListener(this);
        findViewById(resources.getSingleButtonNegativeId()).setOnClickListener(this);
    }
}
