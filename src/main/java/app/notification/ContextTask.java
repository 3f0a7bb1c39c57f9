/*
 * Base for timer tasks that need an Android Context, kept as given at construction.
 */
package app.notification;

import android.content.Context;

import java.util.TimerTask;

public abstract class ContextTask extends TimerTask{
	public Context context;

	public ContextTask(Context context) {
		this.context = context;
	}
	public Context getContext() {
		return this.context;
	}	
}
