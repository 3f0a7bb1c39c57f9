/*
 * Edit form for the device account's own data: contact fields, a WhatsApp yes/no flag and sleep
 * hours. The base class drives the flow through DataCallbacks. onRestore binds the layout's
 * widgets into this view's public fields and wires the WhatsApp toggle. onLoaded fills those
 * fields from a DeviceAccountService on the UI thread. checkItem validates the name and hours, and
 * saveData sends the field values through DeviceAccountService.saveData, then reloads through
 * ScreenClient. The widget fields are shared state, reached through static getters and setters, so
 * every callback here expects onRestore to have bound them first. The WhatsApp flag lives only in
 * which of its two icons is visible.
 */
package com.MitaZa.Mydead;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.deviceaccount.DeviceAccountService;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.ToastMessage;
import app.image.ImageLoader;
import app.toast.ToastBase;
import app.webservice.BaseWebService;
import app.webservice.ScreenClient;

import com.MitaZa.Common.CustomActivity.CustomActivityMyDataBase;

public class MyData_View extends CustomActivityMyDataBase
{
	/**
	 * My Data View Instantiation.
	 */
	public MyData_View()
	{
		super(new ToastMessage(),new AppConfig(),new ResourceIds(), false);
		
		// saveData and the loader runnable cast their service argument to DeviceAccountService,
		// which is the type handed to init here.
		init(new DeviceAccountService(getCipher(),getConfig()), 240, 240);
		
		// The callbacks keep this view, so the static accessors below can reach its widget fields
		// from the nested classes.
		super.setListener(new DataCallbacks(this));
	}
	/**
	 * The my data view listener.
	 */
	public class DataCallbacks implements CustomActivityMyDataBase.DataBaseListener
	{
		/**
		 * Callback class implementation.
		 * @param myDataView My Data View to enclose.
		 */
		public DataCallbacks(MyData_View myDataView)
		{
			// Every accessor call in the callbacks and their nested thread and runnable goes
			// through this reference.
			this.view = myDataView;
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onRestore(Bundle savedInstanceState)
		{
			try
			{
				// Each lookup is cast and stored in a field. An exception stops the remaining
				// bindings and click wiring and is only printed, so the later fields stay null.
				setNameView(view,(TextView)view.getMyDataView().findViewById(R.id.name));
				setLastNameView(view,(TextView)view.getMyDataView().findViewById(R.id.lastName));
				setPhoneView(view,(TextView)view.getMyDataView().findViewById(R.id.phone));
				setCellPhoneView(view,(TextView)view.getMyDataView().findViewById(R.id.cellPhone));
				setCellPhoneWhatsappYesIcon(view,(ImageView)view.getMyDataView().findViewById(R.id.cellPhoneWithWhatsappYes));
				setCellPhoneWhatsappNoIcon(view,(ImageView)view.getMyDataView().findViewById(R.id.cellPhoneWithWhatsappNo));
				setAddressView(view,(TextView)view.getMyDataView().findViewById(R.id.address));
				setEmailView(view,(TextView)view.getMyDataView().findViewById(R.id.email));
				setFromSleepHourView(view,(TextView)view.getMyDataView().findViewById(R.id.fromSleepHour));
				setToSleepHourView(view,(TextView)view.getMyDataView().findViewById(R.id.toSleepHour));
				setPromotionalCodeView(view,(TextView)view.getMyDataView().findViewById(R.id.promotionalCode));
				
				(view.getMyDataView().findViewById(R.id.cellPhoneWithWhatsappYes)).setOnClickListener(new WhatsappYesListener(this));
				(view.getMyDataView().findViewById(R.id.cellPhoneWithWhatsappNo)).setOnClickListener(new WhatsappNoListener(this));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * Sets whatsapp available field.
		 * @param available Whatsapp available.
		 */
		public final void setWhatsappVisibility(boolean available)
		{
			// Exactly one icon is shown afterwards. GONE takes the hidden icon out of the layout,
			// so the shown one fills the slot. saveData later reads the yes icon's visibility as
			// the flag.
			if (available)
			{
				getCellPhoneWhatsappYesIcon(view).setVisibility(View.VISIBLE);
				getCellPhoneWhatsappNoIcon(view).setVisibility(View.GONE);
			}
			else
			{
				getCellPhoneWhatsappYesIcon(view).setVisibility(View.GONE);
				getCellPhoneWhatsappNoIcon(view).setVisibility(View.VISIBLE);
			}
		}
		/**
		 * Listeners
		 *
		 */
		public class WhatsappYesListener implements View.OnClickListener
		{
			/**
			 * Listener Instantiation
			 * @param affiliated Callback class.
			 */
			public WhatsappYesListener(MyData_View.DataCallbacks affiliated)
			{
				// Keeps the callbacks so the click can call setWhatsappVisibility on them.
				this.affiliated = affiliated;
			}			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View v)
			{
				try
				{
					// Tapping the visible yes icon switches to no. WhatsappNoListener does the
					// reverse, so the pair works as a toggle.
					affiliated.setWhatsappVisibility(false);
				}
				catch (Exception ex)
				{
					// No problem
				}
			}
			private MyData_View.DataCallbacks affiliated;
		}
		public class WhatsappNoListener implements View.OnClickListener
		{
			/**
			 * Listener Instantiation
			 * @param affiliated Callback class.
			 */
			public WhatsappNoListener(MyData_View.DataCallbacks affiliated)
			{
				// Keeps the callbacks so the click can call setWhatsappVisibility on them.
				this.affiliated = affiliated;
			}			
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onClick(View v)
			{
				try
				{
					// Tapping the no icon switches back to yes.
					affiliated.setWhatsappVisibility(true);
				}
				catch (Exception ex)
				{
					// No problem
				}
			}
			private MyData_View.DataCallbacks affiliated;
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onLoaded(BaseWebService myData)
		{
			// This only starts a thread, so onLoaded returns before the fields change. The views
			// are filled later, when the thread's runnable runs on the UI thread.
			try
			{
				(new LoadDataThread(this, myData)).start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onPrepare()
		{
			//No control Data.
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Boolean checkItem(ToastBase toast)
		{
			try
			{
				// The text is trimmed, so a name made only of spaces counts as empty and is
				// rejected with a toast.
				if (getNameView(view).getText().toString().trim().length() == 0)
				{
					toast.show(view.getBaseContext(),view.getResources().getString(R.string.mydata_name_error_caption),Toast.LENGTH_LONG);
					return false;
				}
				// Each hour must parse as an int. A parse failure, such as empty text, clears
				// valid instead of throwing out.
				int fromHour = 0;
				boolean valid = true;
				try
				{
					fromHour = Integer.parseInt(getFromSleepHourView(view).getText().toString());
				}
				catch (Exception ex)
				{
					valid = false;
				}
				int toHour = 0;
				try
				{
					toHour = Integer.parseInt(getToSleepHourView(view).getText().toString());
				}
				catch (Exception ex)
				{
					valid = false;
				}
				// For example, from "22" and to "7" pass. "24" or "-1" fail the 0..23 range, and
				// "abc" fails through valid. Every failure shows the sleep-hour message and
				// returns false.
				if (!valid || fromHour < 0 || fromHour > 23 || toHour < 0 || toHour > 23)
				{
					Toast.makeText(view.getBaseContext(), view.getResources().getString(R.string.mydata_sleepHour_error_caption), Toast.LENGTH_LONG).show();
					return false;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any other exception, such as a null widget field, also counts as invalid.
				return false;
			}
			return true;
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Boolean saveData(BaseWebService dataSource, String token, int deviceAccountId)
		{
			try
			{
				// The hours are parsed again here, so a non-numeric hour throws, is caught below,
				// and makes the result false. The WhatsApp flag is true only when the yes icon is
				// VISIBLE.
				if (!((DeviceAccountService)dataSource).saveData(
						view.getMyDataView().getExternalFilesDir(null),
						view.getBaseContext(),
						token, deviceAccountId,
						getNameView(view).getText().toString(),
						getLastNameView(view).getText().toString(),
						getPhoneView(view).getText().toString(),
						getCellPhoneView(view).getText().toString(),
						(getCellPhoneWhatsappYesIcon(view).getVisibility() == View.VISIBLE),
						getAddressView(view).getText().toString(),
						getEmailView(view).getText().toString(),
						Integer.parseInt(getFromSleepHourView(view).getText().toString()),
						Integer.parseInt(getToSleepHourView(view).getText().toString()),
						new AppConfig()))
					return false;
				// Reached only when saveData returned true. A new ScreenClient, built from the
				// view's context, cipher, preferences and config, runs loadInit with the same
				// external files directory before success is reported.
				new ScreenClient(view.getBaseContext(),view.getMyDataView().getCipher(),view.getMyDataView().getPreferences(),view.getMyDataView().getConfig()).loadInit(view.getMyDataView().getExternalFilesDir(null));
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Reached only after an exception, which has already been printed.
			return false;
		}
		/**
		 * {@inheritDoc}
		 */
		@Override
		public int resolveIcon(int code)
		{
			// Maps the code to a notification icon through the configuration, the same as the
			// other views.
			return view.getMyDataView().getConfig().getNotificationIconFor(code);
		}
		/**
		 * Threads.
		 *
		 */
		public class LoadDataThread extends Thread
		{
			/**
			 * Thread class.
			 * @param callbacks Callback class.
			 * @param myData Loaded data.
			 */
			public LoadDataThread (DataCallbacks callbacks, BaseWebService myData)
			{
				this.callbacks = callbacks;
				this.data = myData;
			}
			/**
			 * Thread process.
			 */
			@Override
			public void run ()
			{
				// Android views may only be changed on the UI thread, so this thread just posts
				// the update runnable there.
				callbacks.view.runOnUiThread(new UpdateViewsRunnable(this));
			}
			public class UpdateViewsRunnable implements Runnable
			{
				/**
				 * Runnable class.
				 * @param thread Thread class affiliated to the runnable.
				 */
				public UpdateViewsRunnable (LoadDataThread thread)
				{
					this.thread = thread;
				}
				/**
				 * Runnable process.
				 */
				@Override
				public void run()
				{
					try
					{
						// The loaded data is expected to be a DeviceAccountService. Any other type
						// throws ClassCastException, which is caught, and no field is filled.
						DeviceAccountService entity = (DeviceAccountService)this.thread.data;
						
						getNameView(this.thread.callbacks.view).setText(entity.getName());
						getLastNameView(this.thread.callbacks.view).setText(entity.getLastName());
						getPhoneView(this.thread.callbacks.view).setText(entity.getPhone());
						getCellPhoneView(this.thread.callbacks.view).setText(entity.getCellPhone());
						// A null WhatsApp flag throws here, and the fields after it stay unset.
						this.thread.callbacks.setWhatsappVisibility(entity.getCellPhoneWhatsapp().booleanValue());
						getAddressView(this.thread.callbacks.view).setText(entity.getAddress());
						getEmailView(this.thread.callbacks.view).setText(entity.getEmail());
						// The hours are written as plain numbers, in the form checkItem and
						// saveData parse back.
						getFromSleepHourView(this.thread.callbacks.view).setText(String.valueOf(entity.getFromSleepHour()));
						getToSleepHourView(this.thread.callbacks.view).setText(String.valueOf(entity.getToSleepHour()));
						// The caption resource, a space and the code are joined. Caption C and
						// code P give "C P".
						getPromotionalCodeView(this.thread.callbacks.view).setText(this.thread.callbacks.view.getResources().getString(R.string.mydata_promotionalCode_caption).concat(" ").concat(entity.getPromotionalCode()));
						
						new ImageLoader(this.thread.callbacks.view.getMyDataView(),this.thread.callbacks.view.getMyDataView().getBaseContext(),this.thread.callbacks.view.getMyDataView().getImageView(),entity.getPhoto(),true);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				/**
				 * The thread whose data and callbacks this runnable reads.
				 */
				private LoadDataThread thread;
			}			
			/**
			 * Set in the constructor and read once by the runnable.
			 */
			private BaseWebService data;
			private DataCallbacks callbacks;
		}		
		/**
		 * The view whose widget fields every accessor in these callbacks uses.
		 */
		private MyData_View view;
	}
	/************
	 * Getters. *
	 ************/
	public static TextView getNameView(MyData_View view)
	{
		// The static accessors take the view as an argument, so the nested callback, thread and
		// runnable classes all reach the same fields.
		return view.nameView;
	}
	public static TextView getLastNameView(MyData_View view)
	{
		return view.lastNameView;
	} 
	public static TextView getPromotionalCodeView(MyData_View view)
	{
		return view.promotionalCodeView;
	}
	public static TextView getPhoneView(MyData_View view)
	{
		return view.phoneView;
	}
	public static TextView getCellPhoneView(MyData_View view)
	{
		return view.cellPhoneView;
	}
	public static ImageView getCellPhoneWhatsappYesIcon(MyData_View view)
	{
		return view.cellPhoneWhatsappYesIcon;
	}
	public static ImageView getCellPhoneWhatsappNoIcon(MyData_View view)
	{
		return view.cellPhoneWhatsappNoIcon;
	}
	public static TextView getAddressView(MyData_View view)
	{
		return view.addressView;
	}
	public static TextView getEmailView(MyData_View view)
	{
		return view.emailView;
	}
	public static TextView getFromSleepHourView(MyData_View view)
	{
		return view.fromSleepHourView;
	}
	public static TextView getToSleepHourView(MyData_View view)
	{
		return view.toSleepHourView;
	}
	public static TextView setNameView(MyData_View view, TextView nameView)
	{
		// Each setter stores the widget and returns it unchanged.
		view.nameView = nameView;
		return nameView;
	}
	public static TextView setPromotionalCodeView(MyData_View view, TextView promotionalCodeView)
	{
		view.promotionalCodeView = promotionalCodeView;
		return promotionalCodeView;
	}
	public static TextView setLastNameView(MyData_View view, TextView lastNameView)
	{
		view.lastNameView = lastNameView;
		return lastNameView;
	}
	public static TextView setPhoneView(MyData_View view, TextView phoneView)
	{
		view.phoneView = phoneView;
		return phoneView;
	}
	public static TextView setCellPhoneView(MyData_View view, TextView cellPhoneView)
	{
		view.cellPhoneView = cellPhoneView;
		return cellPhoneView;
	}
	public static TextView setAddressView(MyData_View view, TextView addressView)
	{
		view.addressView = addressView;
		return addressView;
	}
	public static TextView setEmailView(MyData_View view, TextView emailView)
	{
		view.emailView = emailView;
		return emailView;
	}
	public static TextView setFromSleepHourView(MyData_View view, TextView fromSleepHourView)
	{
		view.fromSleepHourView = fromSleepHourView;
		return fromSleepHourView;
	}
	public static TextView setToSleepHourView(MyData_View view, TextView toSleepHourView)
	{
		view.toSleepHourView = toSleepHourView;
		return toSleepHourView;
	}
	public static ImageView setCellPhoneWhatsappYesIcon(MyData_View view, ImageView cellPhoneWhatsappYesIcon)
	{
		view.cellPhoneWhatsappYesIcon = cellPhoneWhatsappYesIcon;
		return cellPhoneWhatsappYesIcon;
	}
	public static ImageView setCellPhoneWhatsappNoIcon(MyData_View view, ImageView cellPhoneWhatsappNoIcon)
	{
		view.cellPhoneWhatsappNoIcon = cellPhoneWhatsappNoIcon;
		return cellPhoneWhatsappNoIcon;
	}
	/**
	 * Global Fields.
	 */
	public TextView nameView;
	/**
	 * These widget fields stay null until onRestore assigns them, so getters called earlier return
	 * null.
	 */
	public TextView lastNameView;
	public TextView promotionalCodeView;
	public TextView phoneView;
	public TextView cellPhoneView;
	public ImageView cellPhoneWhatsappYesIcon;
	public ImageView cellPhoneWhatsappNoIcon;
	public TextView addressView;
	public TextView emailView;
	public TextView fromSleepHourView;
	public TextView toSleepHourView;
	/**
	 * Gets the MyDataView instance.
	 */
	public MyData_View getMyDataView()
	{
		// Returns this instance, which the callbacks reach through their stored view.
		return this;
	}
}
