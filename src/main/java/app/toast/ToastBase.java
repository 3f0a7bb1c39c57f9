package app.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows short messages as toasts, plain or inside a given layout whose text view gets the message.
 * Errors and successes show as plain toasts unless a subclass gives them their own layouts.
 */
public class ToastBase {

    public void show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public void show(Context context, String message, int duration, int layoutRes, int textViewId) {
        View layout = LayoutInflater.from(context).inflate(layoutRes, null);
        ((TextView) layout.findViewById(textViewId)).setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    public void showError(Context context, String message, int duration) {
        show(context, message, duration);
    }

    public void showSuccess(Context context, String message, int duration) {
        show(context, message, duration);
    }
}
