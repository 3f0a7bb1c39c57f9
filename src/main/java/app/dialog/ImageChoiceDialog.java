package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import app.info.LabelLoader;

/**
 * Displays an overlay dialog with two image options that can be chosen by the user. Choosing
 * the first image calls onFirstChosen(), choosing the second calls onSecondChosen(), then the
 * dialog is dismissed
 *
 */
public class ImageChoiceDialog extends Dialog implements View.OnClickListener{
    public LabelLoader resources;
    public ImageView firstImage;
    public ImageView secondImage;
    public ChoiceListener listener;

    public ImageChoiceDialog(Activity context, LabelLoader resources) {
        super(context);
        this.resources = resources;
    }

    public interface ChoiceListener {
        public void onFirstChosen();
        public void onSecondChosen();
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // listener must be set before a click, or this throws NullPointerException before dismiss
        // runs.
        if (view.getId() == resources.getImageChoiceFirstId()) {
            listener.onFirstChosen();
        } else if (view.getId() == resources.getImageChoiceSecondId()){
            listener.onSecondChosen();
        }
        // Reached for any clicked view, so every click closes the dialog.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resources.getImageChoiceLayoutId());
        firstImage = (ImageView) findViewById(resources.getImageChoiceFirstId());
        secondImage = (ImageView) findViewById(resources.getImageChoiceSecondId());
        firstImage.setOnClickListener(this);
        secondImage.setOnClickListener(this);
    }
}
