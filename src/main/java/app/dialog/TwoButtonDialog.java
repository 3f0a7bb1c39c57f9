package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.info.LabelLoader;

/**
 * Displays an overlay dialog with two actions that can be chosen by the user
 *
 */
public class TwoButtonDialog extends Dialog implements View.OnClickListener{
    public LabelLoader resources;
    public TextView positiveButton;
    public TextView negativeButton;
    public TwoButtonListener listener;

    public TwoButtonDialog(Activity context, LabelLoader resources) {
        super(context);
        this.resources = resources;
    }

    public interface TwoButtonListener {
        public void onPositive();
        public void onNegative();
    }

    public void setListener(TwoButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // listener must be set beforehand; any other view id only dismisses.
        if (view.getId() == resources.getTwoButtonPositiveId()) {
            listener.onPositive();
        } else if (view.getId() == resources.getTwoButtonNegativeId()){
            listener.onNegative();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resources.getTwoButtonLayoutId());
        // Both ids must exist in the layout, or setOnClickListener throws NullPointerException.
        positiveButton = (TextView) findViewById(resources.getTwoButtonPositiveId());
        negativeButton = (TextView) findViewById(resources.getTwoButtonNegativeId());
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }
}
