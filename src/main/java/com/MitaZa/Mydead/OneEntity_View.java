/*
 * Shows one entity's photo, title, body and promotional code, read-only, and lets the user share
 * it or close the screen. The base class drives the flow through LoadSaveCallback. restoreState
 * binds the widgets, reads the entity id from the intent, and creates the OneEntityService and
 * EventLoader. loadInBackground fetches the entity, and onLoadSuccess copies its values into the
 * widgets on the UI thread. Both later steps read entityManager, which only restoreState sets, so
 * they rely on it having run first. Sharing refreshes the entity's events through the EventLoader,
 * then shares the content view.
 */
package com.MitaZa.Mydead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.deviceaccount.OneEntityService;
import app.events.EventLoader;
import app.events.ShareHelper;
import app.image.ImageLoader;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.ToastMessage;

import app.toast.ToastBase;

import com.MitaZa.Common.CustomActivity.CustomActivityABMBase;

public class OneEntity_View extends CustomActivityABMBase
{
	/**
	 * One Entity Viewer
	 */
	public OneEntity_View()
	{
		// Uses the oneentityview layout, which holds every id looked up in restoreState.
		super (R.layout.oneentityview,new ToastMessage(),new AppConfig(),new ResourceIds(),false);
		
		super.setCallback(new CustomActivityABMBase.LoadSaveCallback()
		{
			@Override
			public Boolean checkAccess(ToastBase toast)
			{
				//No access control.
				return true;
			}
			@Override
			public Boolean loadInBackground()
			{
				try
				{
					// The result of getOneEntity becomes the load result. The call uses the
					// external cache directory, token, device account id and the id read from the
					// intent.
					return getEntityManager(OneEntity_View.this).getOneEntity(getOneEntityView().getExternalCacheDir(),
																	getOneEntityView().getToken(),
																	getOneEntityView().getDeviceAccountId(),
																	getEntityId(OneEntity_View.this));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
				// Reached after any Exception or Throwable, so every failure becomes an
				// unsuccessful load.
				return false;
			}
			@Override
			public void onLoadSuccess()
			{
				try
				{
					(new Thread()
					{
						@Override
						public void run ()
						{
							// The values are posted to the UI thread, because Android views may
							// only be changed there.
							OneEntity_View.this.runOnUiThread(new Runnable()
							{
								@Override
								public void run ()
								{
									try
									{									
										new ImageLoader(OneEntity_View.this.getOneEntityView(),
														OneEntity_View.this.getOneEntityView().getBaseContext(),
														getPhotoView(OneEntity_View.this),
														getEntityManager(OneEntity_View.this).getPhoto(),
														false);
										// A null title, body or promotional code throws on
										// toString. It is caught and printed, and the widgets
										// after it stay unset.
										getTitleView(OneEntity_View.this).setText(getEntityManager(OneEntity_View.this).getTitle().toString());
										getBodyView(OneEntity_View.this).setText(getEntityManager(OneEntity_View.this).getBody().toString());
										getPromotionalCodeView(OneEntity_View.this).setText(getEntityManager(OneEntity_View.this).getPromotionalCode().toString());
										
										// The promotional code is filled in but hidden. INVISIBLE
										// still keeps its space in the layout.
										getPromotionalCodeView(OneEntity_View.this).setVisibility(View.INVISIBLE);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
							});
						}
					}).start();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void restoreState(Bundle savedInstanceState)
			{
				try
				{
					// Each lookup is cast and stored in a field. A failure stops the remaining
					// bindings, listeners and service setup.
					setPhotoView(OneEntity_View.this,(ImageView)getOneEntityView().findViewById(R.id.imagePhoto));
					setTitleView(OneEntity_View.this,(TextView)getOneEntityView().findViewById(R.id.contentTitle));
					setBodyView(OneEntity_View.this,(TextView)getOneEntityView().findViewById(R.id.contentBody));
					setPromotionalCodeView(OneEntity_View.this,(TextView)getOneEntityView().findViewById(R.id.contentPromotionalCode));
					
					// The text widgets are disabled, so they only display the entity.
					getTitleView(OneEntity_View.this).setEnabled(false);
					getBodyView(OneEntity_View.this).setEnabled(false);
					getPromotionalCodeView(OneEntity_View.this).setEnabled(false);

					getOneEntityView().findViewById(R.id.oneentityclose).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// The close button finishes the activity.
								closeView();
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						
					});
					
					getOneEntityView().findViewById(R.id.shortcutsharingicon).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								// The sharing icon, the sharing frame and the photo all share the
								// entity. Failures there are swallowed without being printed.
								shareEntity(OneEntity_View.this);
							}
							catch (Exception e)
							{
							}
						}
						
					});

					getOneEntityView().findViewById(R.id.sharingFrame).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								shareEntity(OneEntity_View.this);
							}
							catch (Exception e)
							{
							}
						}
						
					});
					getOneEntityView().findViewById(R.id.imagePhoto).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							try
							{
								shareEntity(OneEntity_View.this);
							}
							catch (Exception e)
							{
							}
						}
						
					});
					//Instance Recovery.
					Intent intent = getIntent();
					// When extras exist but lack "idOneEntity", entityId keeps its default of 0.
					if (intent.getExtras() != null)
					{
						if (intent.getExtras().containsKey("idOneEntity"))
							setEntityId(OneEntity_View.this,intent.getExtras().getInt("idOneEntity"));
					}
					else
						finalize();
					
					// entityManager is created here, and the load and fill steps read it.
					setEntityManager(OneEntity_View.this,new OneEntityService(getOneEntityView().getCipher()));
					// The EventLoader is built from the view's context, cipher, preferences and
					// config. exportEntity uses it.
					setEntityLoader(OneEntity_View.this,new EventLoader(getOneEntityView().getBaseContext(),
																		getOneEntityView().getCipher(),
																		getOneEntityView().getPreferences(),
																		getOneEntityView().getConfig()));
					
					// Gives the config this view's base context.
					getConfig().setContext(getOneEntityView().getBaseContext());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public Boolean save(String token, int deviceAccountId)
			{
				// Nothing on this screen is edited, so saving always reports success.
				return true;
			}
			@Override
			public int resolveCode(int code)
			{
				// Codes map to notification icons through the view's config.
				return getOneEntityView().getConfig().getNotificationIconFor(code);
			}
		});
	}
	/**
	 * Close View Process.
	 */
	public void closeView()
	{
		try
		{
			// Ends the activity. Any failure is only printed.
			OneEntity_View.this.finish();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Export to Sharing with other apps,.
	 */
	public final void exportEntity()
	{
		try
		{
			// Events are refreshed under the "OneEntity" and "SOneEntity" names for the current
			// entity id before the content view is shared. If the refresh throws, sharing is
			// skipped.
			entityLoader.refreshEvents(getOneEntityView().getExternalCacheDir(),
										getOneEntityView().getToken(),
										getOneEntityView().getDeviceAccountId(),
										"OneEntity","SOneEntity",getOneEntityView().getEntityId());
			(new ShareHelper(OneEntity_View.this,getBaseContext(),new AppConfig())).share(OneEntity_View.this.findViewById(R.id.MainContentOneEntity),new AppConfig(),R.string.app_layout_nothing,R.string.app_layout_nothing);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/************
	 * Getters. *
	 ************/
	public static ImageView getPhotoView(OneEntity_View view)
	{
		// The static accessors take the view as an argument, so the anonymous callback classes
		// reach the same fields.
		return view.photoView;
	}
	public static TextView getTitleView(OneEntity_View view)
	{
		return view.titleView;
	}
	public static TextView getBodyView(OneEntity_View view)
	{
		return view.bodyView;
	}
	public static TextView getPromotionalCodeView(OneEntity_View view)
	{
		return view.promotionalCodeView;
	}
	public static void shareEntity(OneEntity_View view)
	{
		// All three share listeners call this static wrapper.
		view.exportEntity();
	}
	public final int getEntityId()
	{
		// The instance getter that exportEntity uses.
		return entityId;
	}
	public static int getEntityId(OneEntity_View view)
	{
		// The static form that loadInBackground uses.
		return view.entityId;
	}	
	public static OneEntityService getEntityManager(OneEntity_View view)
	{
		return view.entityManager;
	}
	/************
	 * Setters. *
	 ************/
	public static ImageView setPhotoView(OneEntity_View view, ImageView photoView)
	{
		view.photoView = photoView;
		return photoView;
	}	
	public static TextView setBodyView(OneEntity_View view, TextView bodyView)
	{
		view.bodyView = bodyView;
		return bodyView;
	}
	public static TextView setPromotionalCodeView(OneEntity_View view, TextView promotionalCodeView)
	{
		view.promotionalCodeView = promotionalCodeView;
		return promotionalCodeView;
	}
	public static TextView setTitleView(OneEntity_View view, TextView titleView)
	{
		view.titleView = titleView;
		return titleView;
	}
	public static OneEntityService setEntityManager(OneEntity_View view, OneEntityService entityManager)
	{
		view.entityManager = entityManager;
		return entityManager;
	}
	public static EventLoader setEntityLoader(OneEntity_View view, EventLoader entityLoader)
	{
		view.entityLoader = entityLoader;
		return entityLoader;
	}
	public static int setEntityId(OneEntity_View view, int entityId)
	{
		view.entityId = entityId;
		return entityId;
	}
	/******************
	 * Global Fields. *
	 ******************/	
	public ImageView photoView;
	/**
	 * The widget fields stay null and entityId stays 0 until restoreState assigns them.
	 */
	public TextView promotionalCodeView;
	public TextView titleView;
	public TextView bodyView;
	public int entityId;
	public EventLoader entityLoader;
	public OneEntityService entityManager;
	/**
	 * Gets OneEntity View Instance.
	 */
	public OneEntity_View getOneEntityView()
	{
		// Returns this for the anonymous classes, where this means the inner object.
		return this;
	}
}
