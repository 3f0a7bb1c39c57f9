/*
 * Background service that CustomServiceBase runs with a DeviceAccountService and a delayed
 * scheduler. Its icon resolver maps codes to notification icons through the service's string
 * resources.
 */
package com.MitaZa.Mydead;

import app.deviceaccount.DeviceAccountService;
import app.notification.DelayedScheduler;
import app.settings.AppConfig;
import app.settings.ResourceIds;

import com.MitaZa.Common.CustomService.CustomServiceBase;

public class MydeadService extends CustomServiceBase
{
	/**
	 * Intent service to start itself after Boot action.
	 */
	public MydeadService()
	{
		super(11,running,new AppConfig(),new ResourceIds(), false);
		
		configure(new DeviceAccountService(getSecureStorage(), getStringResources()),
				new DelayedScheduler.DelayedIconResolver()
				{
					@Override
					public int resolveIcon(int code)
					{
						// Inside the anonymous resolver, this is the resolver, so getCustomService
						// supplies the enclosing service.
						return getCustomService().getStringResources().getNotificationIconFor(code);
					}
		},Main.class);
	}
	public CustomServiceBase getCustomService()
	{
		return this;
	}
	public static Boolean running = false;
}
