package com.MitaZa.Common.CustomService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the given service when the phone has booted.
 */
public class CustomBootBase extends BroadcastReceiver {

	public Class<?> serviceClass;

	public CustomBootBase(Class<?> serviceClass) {
		this.serviceClass = serviceClass;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
			context.startService(new Intent(context, serviceClass));
	}
}
