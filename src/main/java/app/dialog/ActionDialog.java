package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.info.LabelLoader;

/**
 * Creates a dialog that displays a title and a message.
 *
 * The confirm button finishes the activity; any other click dismisses the dialog.
 */
public class ActionDialog extends Dialog implements View.OnClickListener{
    public Activity activity;
    public LabelLoader resources;
    public TextView confirmButton;
    public TextView cancelButton;
    public String title;
    public String message;

    public ActionDialog(Activity context, String title, String message, LabelLoader resources) {
        super(context);
        this.activity = context;
        this.title = title;
        this.message = message;
        this.resources = resources;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == resources.getActionDialogConfirmId()) {
            // Confirm dismisses the dialog and finishes the host activity.
            dismiss();
            activity.finish();
        } else if (view.getId() == resources.getActionDialogCancelId()){
            dismiss();
        }else {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resources.getActionDialogLayoutId());
        // All view ids come from LabelLoader; the layout must contain all four or the calls below
        // throw NullPointerException.
        TextView txtTitleDialog = (TextView) findViewById(resources.getActionDialogTitleId());
        TextView txtMessageDialog = (TextView) findViewById(resources.getActionDialogMessageId());
        confirmButton = (TextView) findViewById(resources.getActionDialogConfirmId());
        cancelButton = (TextView) findViewById(resources.getActionDialogCancelId());
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        txtTitleDialog.setText(title);
        txtMessageDialog.setText(message);
    }
}
