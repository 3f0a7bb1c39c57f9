/*
 * Supplies ToastBase's error and success toasts by handing the inherited show method the message,
 * the duration, a layout for each kind and the text view id textView1.
 */
package app.ui;

import android.content.Context;

import app.toast.ToastBase;

import com.MitaZa.Mydead.R;

public class ToastMessage extends ToastBase {

    @Override
    public void showError(Context context, String pMessage, int pDuration) {
        show(context, pMessage, pDuration, R.layout.mycustom_toast_error, R.id.textView1);
    }

    @Override
    public void showSuccess(Context context, String pMessage, int pDuration) {
        show(context, pMessage, pDuration, R.layout.mycustom_toast_ok, R.id.textView1);
    }

}
