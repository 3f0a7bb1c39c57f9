/*
 * Builds its content in code, with no layout: onCreate removes the title bar and sets one padded
 * TextView as the whole view, with the dialog as its click listener.
 */
package app.base.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.MitaZa.Mydead.R;

/**
 * Shows the terms of service; a tap on the text closes the dialog.
 */
public class TosDialog extends Dialog implements View.OnClickListener {

    public TosDialog(Activity context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView text = new TextView(getContext());
        text.setText(R.string.lifecalculate_tos_text);
        text.setPadding(48, 48, 48, 48);
        text.setOnClickListener(this);
        setContentView(text);
    }
}
