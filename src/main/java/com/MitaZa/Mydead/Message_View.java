/*
 * Shows a paged message list for the device account, built on CustomActivityMessageBase with a
 * ScreenItemAdapter and a DeviceAccountService. The listener copies the page number and account id
 * into the base class's message manager on restore, and maps codes to notification icons through
 * the config.
 */
package com.MitaZa.Mydead;

import android.os.Bundle;

import app.deviceaccount.DeviceAccountService;
import app.model.ScreenItemAdapter;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.ToastMessage;
import app.webservice.BaseWebService;

import com.MitaZa.Common.CustomActivity.CustomActivityMessageBase;

public class Message_View extends CustomActivityMessageBase
{
	/**
	 * Message View Instantiation.
	 */
	public Message_View()
	{
		super(new ToastMessage(),new AppConfig(),new ResourceIds(),false);
		
		setAdapterAndList(new ScreenItemAdapter(),
						  new DeviceAccountService(getCipher(),getConfig()));
		
		super.setListener(new CustomActivityMessageBase.MessageListener()
		{
			@Override
			public void restoreState(Bundle savedInstanceState)
			{
				// pageNumber is read when restoreState runs, not when the listener is built, so a
				// change made before restore is what reaches the message manager.
				getBase().messageManager.setPage(Message_View.this.pageNumber);
				getBase().messageManager.setAccountId(getBase().getAccountId());
			}
			@Override
			public void onMessagesLoaded(BaseWebService messages)
			{
				// Nothing to do.
			}
			@Override
			public int resolveCode(int code) 
			{
				return getBase().getConfig().getNotificationIconFor(code);
			}			
		});
	}
	/**
	 * Gets the CustomActivityMessageBase instance.
	 */
	public CustomActivityMessageBase getBase()
	{
		// Returns this so the anonymous listener, where this means the listener, can reach the
		// activity's members.
		return this;
	}
	/**
	 * List Page.
	 */
	public int pageNumber = 1;
}
