package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.info.LabelLoader;

/**
 * Displays an overlay dialog with three actions that can be chosen by the user
 *
 */
public class ThreeButtonDialog extends Dialog implements View.OnClickListener{
    public LabelLoader resources;
    public TextView firstButton;
    public TextView secondButton;
    public TextView thirdButton;
    public ThreeButtonListener listener;

    public ThreeButtonDialog(Activity context, LabelLoader resources) {
        super(context);
        this.resources = resources;
    }

    public interface ThreeButtonListener {
        public void onFirstAction();
        public void onSecondAction();
        public void onThirdAction();
    }

    public void setListener(ThreeButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // listener must be set before a click or this throws NullPointerException; an unmatched id
        // only dismisses.
        if (view.getId() == resources.getThreeButtonFirstId()) {
            listener.onFirstAction();
        } else if (view.getId() == resources.getThreeButtonSecondId()){
            listener.onSecondAction();
        } else if (view.getId() == resources.getThreeButtonThirdId()){
            listener.onThirdAction();
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resources.getThreeButtonLayoutId());
        // The layout must contain all three ids, or setOnClickListener throws
        // NullPointerException.
        firstButton = (TextView) findViewById(resources.getThreeButtonFirstId());
        secondButton = (TextView) findViewById(resources.getThreeButtonSecondId());
        thirdButton = (TextView) findViewById(resources.getThreeButtonThirdId());
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        thirdButton.setOnClickListener(this);
    }
}
