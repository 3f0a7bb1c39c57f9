/*
 * Runs the app's main screen: five tabbed sheets (home, search, heart, notification, profiler),
 * each a ListView filled by its own EventListController through a LoadingTask, plus a Unity Ads
 * banner and video placement. The constructor passes collaborators to the base class, registers a
 * notification listener, and registers lifecycle callbacks. onRestore binds every view and
 * listener and initializes UnityAds; onReady then loads all five sheets, so the view fields must
 * be set before any load, reload or tab switch runs. A RESULT_OK activity result reloads three
 * sheets and marks a video ad as pending. About five seconds after restart or resume,
 * refreshBanner toggles the banner and shows any pending video.
 */
package com.MitaZa.Mydead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.events.EventListController;
import app.notification.NotificationItem;
import app.notification.PollingScheduler;
import app.image.LoadingTask;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.EntityView;
import app.ui.ToastMessage;
import app.deviceaccount.DeviceAccountService;
import app.model.ScreenItemAdapter;

import com.MitaZa.Common.CustomActivity.CustomActivityMainBase;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.List;

public class Main extends CustomActivityMainBase {

	/**
	 * Public and static, and read once when the constructor passes it to the base class, so a
	 * value assigned later does not reach an instance that already exists.
	 */
	public static Boolean 					sharedFlag = false;
	
	public LinearLayout					header;
	/**
	 * Set to true in onRestore and flipped by the home list's scroll handler, so a slide animation
	 * starts only when the header actually changes state, not on every scroll event.
	 */
	public Boolean						headerVisible;
	public ImageView					homeSelectedIcon;
	public ImageView					homeIcon;
	public ImageView					searchSelectedIcon;
	public ImageView					searchIcon;
	public ImageView					heartSelectedIcon;
	public ImageView					heartIcon;
	public ImageView					notificationSelectedIcon;
	public ImageView					notificationIcon;
	public ImageView					profilerSelectedIcon;
	public ImageView					profilerIcon;
	public LinearLayout 				homeSheet;
	public LinearLayout 				searchSheet;
	public LinearLayout 				heartSheet;
	public LinearLayout 				notificationSheet;
	public LinearLayout 				profilerSheet;
	public ListView 					homeList;
	public ListView	 					searchList;
	public ListView 					heartList;
	public EditText 					searchInput;
	public EventListController			homeLoader;
	public EventListController			searchLoader;
	public EventListController			heartLoader;
	public EventListController			profilerLoader;
	/**
	 * The sheet name, refresh interval and init key are kept in fields so that
	 * loadNotificationSheet and reloadNotificationSheet use the same cache sheet name; the three
	 * profiler fields below play the same role for the profiler sheet.
	 */
	public String						notificationSheetName 		= "sheetNotification";
	public int							notificationRefreshInterval = 28800;
	public String						notificationInitKey 		= "Notification_Init";
	public ListView 					notificationList;
	public EventListController			notificationLoader;
	public String						profilerSheetName 			= "sheetProfiler";
	public int							profilerRefreshInterval 	= 28800;
	public String						profilerInitKey 			= "Profiler_Init";
	public ListView 					profilerList;
	public String						unityGameId 				= "YOUR_UNITY_GAME_ID";
	public Boolean						unityTestMode 				= false;
	public String						bannerPlacementId 			= "MydeadMyBanner2";
	public View 						bannerView;
	/**
	 * Each listener is created once per activity instance. adsListener goes to UnityAds.initialize
	 * and bannerListener goes to UnityBanners on every refreshBanner call.
	 */
	public final IUnityAdsListener 		adsListener 				= new AdsListener();
	public final IUnityBannerListener 	bannerListener 				= new BannerListener();
	/**
	 * Set by onActivityResult on RESULT_OK and cleared by refreshBanner only once the video
	 * placement has been shown, so a placement that is not ready keeps the flag for the next
	 * refresh.
	 */
	public boolean 						adPending 					= false;	
	public String 						adPlacementId				= "video";

	/**
	 * The order matters: super receives the base collaborators, configure installs the screen
	 * classes, service and notification listener, and setStateListener installs the callbacks that
	 * bind views (onRestore) and load data (onReady).
	 */
	public Main() {
		super(
				sharedFlag,
				new ToastMessage(),
				new AppConfig(),
				new ResourceIds(),
				false
			);
		// The DeviceAccountService is built from getCipher() and getConfig(), which the super call
		// above has already made available.
		configure(
				Splash_View.class,
				MyData_View.class,
				MydeadService.class,
				new AppConfig(),
				getConfig(),
				new ScreenItemAdapter(),
				false,
				new DeviceAccountService(getCipher(), getConfig()),
				new PollingScheduler.PollingListener(){

					@Override
					public int resolveIcon(int icon) {
						// Maps a notification's icon code to a drawable through the activity's
						// config, so icon lookup stays with getNotificationIconFor.
						return getMainActivity().getConfig().getNotificationIconFor(icon);
					}

					@Override
					public boolean onItems(List<NotificationItem> items) {
						// Always returns false for every item list; all handling happens in
						// onNotification and onUpdated.
						return false;
					}

					@Override
					public void onNotification(String token, int idDeviceAccount, int id, int idType, String title, String body, int icon, String additionalData, int requestCode) {
						// Only type 15 does anything. Type 1 and any other value are ignored.
						switch(idType) {
							case 1: {
								break;
							}
							case 15: {
								// The entity id comes from parsing additionalData. It opens OneEntity_View
								// together with the token and device account id from the
								// notification.
								EntityView entityView = new EntityView();
								// parseData must run before getEntityId, because the id is read
								// from the state that parsing leaves in entityView.
								entityView.parseData(
										getActivity().getBaseContext(), additionalData
								);
								int idEntityVisit = entityView.getEntityId();
								Intent intent = new Intent(
										getActivity().getBaseContext(),
										OneEntity_View.class
									);
									intent.putExtra("token", token);
									intent.putExtra("idDeviceAccount", idDeviceAccount);
									intent.putExtra("idOneEntity", idEntityVisit);
								// The extras keys "token", "idDeviceAccount" and "idOneEntity"
								// have to match the names that OneEntity_View reads.
								getActivity().startActivity(intent);
								break;
							}
						}
					}

					@Override
					public void onUpdated() {
						try {
							// Rebuilds the notification sheet whenever the scheduler reports an
							// update. Any exception, for example before the sheet's controller
							// exists, is dropped without a log.
							reloadNotificationSheetOf(Main.this);
						} catch (Exception e) {
						}
					}
					
				}
		);
		super.setStateListener(
			new LifecycleCallbacks() {

				@Override
				public void onRestore(Bundle bundledData) {
					// Every view field that the load, tab and scroll code dereferences is looked
					// up here, so none of those methods may run before this callback.
					header = (LinearLayout) getMainActivity().findViewById(R.id.header);
					headerVisible = true;
					homeSelectedIcon = (ImageView) getMainActivity().findViewById(R.id.menuselecthomeicon);
					homeIcon = (ImageView) getMainActivity().findViewById(R.id.menuhomeicon);
					searchSelectedIcon = (ImageView) getMainActivity().findViewById(R.id.menuselectsearchicon);
					searchIcon = (ImageView) getMainActivity().findViewById(R.id.menusearchicon);
					heartSelectedIcon = (ImageView) getMainActivity().findViewById(R.id.menuselecthearticon);
					heartIcon = (ImageView) getMainActivity().findViewById(R.id.menuhearticon);
					notificationSelectedIcon = (ImageView) getMainActivity().findViewById(R.id.menuselectnotificationicon);
					notificationIcon = (ImageView) getMainActivity().findViewById(R.id.menunotificationicon);
					profilerSelectedIcon = (ImageView) getMainActivity().findViewById(R.id.menuselectprofilericon);
					profilerIcon = (ImageView) getMainActivity().findViewById(R.id.menuprofilericon);
					homeSheet = (LinearLayout) getMainActivity().findViewById(R.id.sheet1);
					searchSheet = (LinearLayout) getMainActivity().findViewById(R.id.sheet2);
					heartSheet = (LinearLayout) getMainActivity().findViewById(R.id.sheet3);
					notificationSheet = (LinearLayout) getMainActivity().findViewById(R.id.sheet4);
					profilerSheet = (LinearLayout) getMainActivity().findViewById(R.id.sheet5);
					homeList = (ListView) getMainActivity().findViewById(R.id.listviewsheet1);
					searchList = (ListView) getMainActivity().findViewById(R.id.listviewsheet2);
					heartList = (ListView) getMainActivity().findViewById(R.id.listviewsheet3);
					notificationList = (ListView) getMainActivity().findViewById(R.id.listviewsheet4);
					profilerList = (ListView) getMainActivity().findViewById(R.id.listviewsheet5);
					searchInput = (EditText) getMainActivity().findViewById(R.id.searchText);
					// Gives the shared config a context before onReady starts the loaders that
					// take getConfig() as an argument.
					getConfig().setContext(getMainActivity().getBaseContext());
					homeList.setOnScrollListener(
						new AbsListView.OnScrollListener() {
							@Override
							public void onScroll(
									AbsListView view, 
									int first, 
									int visible,
									int total
								) {
								// With an empty list (total 0) the header is left as it is, even
								// though first is also 0 then.
								if(total > 0)
									onScrollPosition(first);
							}				
							@Override
							public void onScrollStateChanged(
									AbsListView view, int scrollState
								) {
								/* Empty */
							}
							// Slides the header out when the list is scrolled down and back in at the top.
							public void onScrollPosition(int firstVisibleItem) {
								// The header slides out while any row other than the first is at
								// the top, and slides back when row 0 returns. For example,
								// first=3 with the header visible slides it up by its own height
								// over 350 ms; a later first=0 slides it back.
								if (firstVisibleItem > 0) {
									if(headerVisible) {
										headerVisible = false;
										TranslateAnimation animation = new TranslateAnimation(
												0.0f, 
												0.0f, 
												0.0f, 
												header.getHeight() * -1
											);
										animation.setDuration(350);
										// fillAfter keeps the header at the animation's end
										// position; without it the header would jump back once the
										// 350 ms run ended.
										animation.setFillAfter(true);
										header.startAnimation(animation);
									}
								} else {
									if(! headerVisible) {
										headerVisible = true;
										TranslateAnimation animation = new TranslateAnimation(
												0.0f, 
												0.0f, 
												header.getHeight() * -1, 
												0.0f
											);
										animation.setDuration(350);
										animation.setFillAfter(true);
										header.startAnimation(animation);
									}
								}
							}							
						}
					);
					// Each menu icon maps to a selectTab number: home 1, search 2, heart 3,
					// notification 4, profiler 5. Exceptions from the switch are dropped.
					getMainActivity().findViewById(R.id.menuhomeicon).setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								try {
									selectTab(1);
								} catch(Exception e) {
									// Suppress this exception.
								}
							}
						}
					);
					getMainActivity().findViewById(R.id.menusearchicon).setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								try {
									selectTab(2);
								} catch(Exception e) {
									// Suppress this exception.
								}
							}
						}
					);
					getMainActivity().findViewById(R.id.menuhearticon).setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								try {
									selectTab(3);
								} catch(Exception e) {
									// Suppress this exception.
								}
							}
						}
					);
					getMainActivity().findViewById(R.id.menunotificationicon).setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								try {
									selectTab(4);
								} catch(Exception e) {
									// Suppress this exception.
								}
							}
						}
					);
					getMainActivity().findViewById(R.id.menuprofilericon).setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								try {
									selectTab(5);
								} catch(Exception e) {
									// Suppress this exception.
								}
							}
						}
					);
					// The search button passes its own view to runSearch, which reads the query
					// from searchInput rather than from that view.
					getMainActivity().findViewById(R.id.searchButton).setOnClickListener(
						new View.OnClickListener() {							
							@Override
							public void onClick(View view) {
								try {
									runSearch(view);
								} catch(Exception e) {
									// Suppress this exception.
								}
							}
						}
					);
					// Initialization runs after every listener is bound and uses the game id, the
					// test-mode flag and adsListener from the fields above.
					UnityAds.initialize(getMainActivity(), unityGameId, adsListener, unityTestMode);										
				}

				@Override
				public void onReady() {
					// loadHomeSheet gets false, which is the branch that actually starts the home
					// LoadingTask; true would only build the controller.
					loadHomeSheet(false);
					loadSearchSheet();
					loadHeartSheet();
					loadNotificationSheet();
					startProfilerSheet(Main.this);
				}
			
			}
		);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	try {
	    	// Payment extras are read only for request code 35 with RESULT_OK. If data or its
	    	// extras are null, the exception goes to the catch below and the reloads further down
	    	// are skipped.
	    	if (requestCode == 35) {
	            if (resultCode == Activity.RESULT_OK) {
	                int _paymentResult_id 						= 0;
	                int _paymentResult_installments				= 0;
		            String _paymentResult_paymentMethodId 		= "";
		            String _paymentResult_paymentTypeId 		= "";
		            String _paymentResult_status 				= "";
		            String _paymentResult_statusDetail 			= "";
		            Double _paymentResult_transactionAmount		= 0d;
		            int _paymentResult_cardExpirationMonth		= 0;
		            int _paymentResult_cardExpirationYear		= 0;
		            String _paymentResult_firstSixDigits 		= "";
		            String _paymentResult_lastFourDigits 		= "";
	                _paymentResult_id 							= data.getExtras().getInt("paymentResult_id");
	                _paymentResult_installments 				= data.getExtras().getInt("paymentResult_installments");
	                _paymentResult_paymentMethodId 				= data.getExtras().getString("paymentResult_paymentMethodId");
	                _paymentResult_paymentTypeId 				= data.getExtras().getString("paymentResult_paymentTypeId");
	                _paymentResult_status 						= data.getExtras().getString("paymentResult_status");
	                _paymentResult_statusDetail 				= data.getExtras().getString("paymentResult_statusDetail");
	                _paymentResult_transactionAmount 			= data.getExtras().getDouble("paymentResult_transactionAmount");
	                _paymentResult_cardExpirationMonth 			= data.getExtras().getInt("paymentResult_cardExpirationMonth");
	                _paymentResult_cardExpirationYear 			= data.getExtras().getInt("paymentResult_cardExpirationYear");
	                _paymentResult_firstSixDigits 				= data.getExtras().getString("paymentResult_firstSixDigits");
	                _paymentResult_lastFourDigits 				= data.getExtras().getString("paymentResult_lastFourDigits");
	                /* Read the values here*/
	            }
	        }
	    	// This check is separate from the request code, so a RESULT_OK from any launched
	    	// activity reloads the home, heart and profiler sheets.
	    	if (resultCode == Activity.RESULT_OK) {
	    		reloadHomeSheet();
	    		reloadHeartSheet();
	    		reloadProfilerSheet();
	    		// The video is not shown here; refreshBanner shows it on its next run if the
	    		// placement is ready.
	    		adPending = true;
	    	}
    	} catch(Exception e) {
        	e.printStackTrace();
        }
    }
	
    @Override
    public void onRestart() {
        super.onRestart();
        try {
    		// Delays the banner refresh by 5000 ms on a new Handler, so it runs later on the
    		// thread that created the Handler rather than inside the lifecycle call.
    		new Handler().postDelayed(
	    		new Runnable() {
	    			
	                @Override
	                public void run() {
	                	refreshBanner();
	                }
	                
	            }, 5000);
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
    		// The same 5000 ms delayed refresh as in onRestart.
    		new Handler().postDelayed(
	    		new Runnable() {
	    			
	                @Override
	                public void run() {
	                	refreshBanner();
	                }
	                
	            }, 5000);
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Each call toggles the banner. With no bannerView it asks UnityBanners to load one at the
     * bottom center; with one present it destroys the banner and clears the field. Either way it
     * then shows a pending video if the placement is ready.
     */
    public void refreshBanner() {
		try {
            UnityBanners.setBannerListener(bannerListener);
			// bannerView becomes non-null only in onUnityBannerLoaded, so a load still in progress
			// counts as no banner and a second call requests another load.
			if(bannerView == null) {
				UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
				UnityBanners.loadBanner(getMainActivity(), bannerPlacementId);
			} else {
				UnityBanners.destroy();
				bannerView = null;
			}
			// Both conditions are needed. If adPending is true but the "video" placement is not
			// ready, nothing is shown and the flag stays set.
			if(adPending && UnityAds.isReady(adPlacementId)) {
				UnityAds.show(getMainActivity(), adPlacementId);
				adPending = false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
    }
    
	public class BannerListener implements IUnityBannerListener {

		@Override
		public void onUnityBannerError(String error) {
			/* Empty */
		}

		@Override
		public void onUnityBannerHide(String placementId) {
			/* Empty */
		}

		@Override
		public void onUnityBannerLoaded(String placementId, View view) {
			try {
				// Banners for any other placement id are ignored, so only this activity's
				// placement fills the container.
				if(getBannerPlacementId(Main.this).equals(placementId)) {
					bannerView = view;
					//  Clean the old view if present:
					ViewGroup adContainer = (ViewGroup) findViewById(R.id.adViewMain);
					// Clearing the container first keeps at most one banner view inside adViewMain
					// across repeated loads.
					adContainer.removeAllViews();
					adContainer.addView(view);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUnityBannerShow(String placementId) {
			/* Empty */
		}

		@Override
		public void onUnityBannerUnloaded(String placementId) {
			// Clearing the field makes the next refreshBanner load a fresh banner instead of
			// destroying one.
			bannerView = null;
		}

		@Override
		public void onUnityBannerClick(String placementId) {
			/* Empty */
		}
	}

	public class AdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
			/* Empty */
		}

		@Override
		public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
			/* Empty */
		}

		@Override
		public void onUnityAdsReady(String placementId) {
			/* Empty */
		}

		@Override
		public void onUnityAdsStart(String placementId) {
			/* Empty */
		}
	}

	/**
	 * These static helpers forward to an instance's fields and methods so that code holding a Main
	 * reference, including the inner listeners here, can reach them.
	 */
	public static String getBannerPlacementId(Main main) {
		return main.bannerPlacementId;
	}

	public static String getUnityGameId(Main main) {
		return main.unityGameId;
	}

	public static Boolean getUnityTestMode(Main main) {
		return main.unityTestMode;
	}

	public static View setBannerView(Main main, View view) {
		main.bannerView = view;
		return view;
	}

	/**
	 * Forwards firstTry unchanged; only false starts a load.
	 */
	public static void loadHomeSheetOf(Main main, Boolean firstTry) {
		main.loadHomeSheet(firstTry);
	}
	
	public static void loadSearchSheetOf(Main main) {
		main.loadSearchSheet();
	}
	
	public static void reloadSearchSheetOf(Main main) {
		main.reloadSearchSheet();
	}
	
	/**
	 * Each call replaces searchLoader with a new controller bound to searchList, gives it the
	 * current token and device account, and starts a LoadingTask whose runTask loads and whose
	 * onSuccess shows the events.
	 */
	public final void loadSearchSheet() {
		searchLoader = new EventListController(
				this, 
				getBaseContext(),
				searchList,
				getMainActivity().getCipher(),
				new ScreenItemAdapter(),
				false,
				getMainActivity().getPreferences(),
				getMainActivity().getConfig()
			);
		// These three setters run before startLoading, so the controller has the token and device
		// account when runTask uses them.
		searchLoader.setHideEmpty(false);
		searchLoader.setToken(getMainActivity().getToken());
		searchLoader.setDeviceAccount(getMainActivity().getDeviceAccount());
		LoadingTask loader = new LoadingTask(
				this,
				this,
				false,
				getConfig()
			);
		loader.setCallback(
			new LoadingTask.LoadingCallback() {

				@Override
				public boolean runTask() {
					try {
						// The sheet name "sheetSearch" and init key "Search_Init" are written out
						// here and in reloadSearchSheet, so a change to one must be made in both
						// places. The position, distance selector and search filter are read when
						// the task runs.
						return searchLoader.loadEventsWithCriteria(
								getMainActivity().getExternalCacheDir(),
								"sheetSearch",
								28800,
								"Search_Init",
								getMainActivity().getLastPosition(),
								getMainActivity().getDistanceSelector(),
								getMainActivity().getSearchFilter()
							);
					} catch(Exception e) {
						e.printStackTrace();
						// An exception becomes false, which the LoadingTask gets as the task's
						// result.
						return false;
					}
				}

				@Override
				public void onSuccess() {
					try {
						// Events are shown only from onSuccess, after runTask has finished.
						// onFailure leaves the list as it was.
						searchLoader.showEvents();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					// Do nothing.
				}
				
			}
		);
		loader.startLoading();
	}
	
	/**
	 * replaceEvents uses the old searchLoader with the "sheetSearch" cache entry, then
	 * loadSearchSheet builds a new controller. If no load has run yet, searchLoader is null, the
	 * exception is printed and no load starts.
	 */
	public final void reloadSearchSheet() {
		try {
			searchLoader.replaceEvents(
					getMainActivity().getExternalCacheDir(),
					"sheetSearch"
				);
			loadSearchSheet();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void loadHeartSheetOf(Main main) {
		main.loadHeartSheet();
	}
	
	/**
	 * Same flow as loadSearchSheet, but for heartList, stored in heartLoader, with sheet name
	 * "sheetHeart" and init key "Heart_Init".
	 */
	public final void loadHeartSheet() {
		heartLoader = new EventListController(
				this, 
				getBaseContext(),
				heartList,
				getMainActivity().getCipher(),
				new ScreenItemAdapter(),
				false,
				getMainActivity().getPreferences(),
				getMainActivity().getConfig()
			);
		heartLoader.setHideEmpty(false);
		heartLoader.setToken(getMainActivity().getToken());
		heartLoader.setDeviceAccount(getMainActivity().getDeviceAccount());
		LoadingTask loader = new LoadingTask(
				this,
				this,
				false,
				getConfig()
			);
		loader.setCallback(
			new LoadingTask.LoadingCallback() {

				@Override
				public boolean runTask() {
					try {
						return heartLoader.loadEventsWithCriteria(
								getMainActivity().getExternalCacheDir(),
								"sheetHeart",
								28800,
								"Heart_Init",
								getMainActivity().getLastPosition(),
								getMainActivity().getDistanceSelector(),
								getMainActivity().getSearchFilter()
							);
					} catch(Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				public void onSuccess() {
					try {
						heartLoader.showEvents();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					// Do nothing.
				}
				
			}
		);
		loader.startLoading();
	}
	
	/**
	 * The sheet name "sheetHeart" must match the one in loadHeartSheet. A null heartLoader ends in
	 * the catch without reloading.
	 */
	public final void reloadHeartSheet() {
		try {
			heartLoader.replaceEvents(
					getMainActivity().getExternalCacheDir(),
					"sheetHeart"
				);
			loadHeartSheet();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadNotificationSheetOf(Main main) {
		main.loadNotificationSheet();
	}
	
	public static void reloadNotificationSheetOf(Main main) {
		main.reloadNotificationSheet();
	}
	
	/**
	 * Same flow as the search sheet, but it takes its sheet name, interval and init key from the
	 * notification fields, so load and reload cannot diverge.
	 */
	public final void loadNotificationSheet() {
		notificationLoader = new EventListController(
				this, 
				getBaseContext(),
				notificationList,
				getMainActivity().getCipher(),
				new ScreenItemAdapter(),
				false,
				getMainActivity().getPreferences(),
				getMainActivity().getConfig()
			);
		notificationLoader.setHideEmpty(false);
		notificationLoader.setToken(getMainActivity().getToken());
		notificationLoader.setDeviceAccount(getMainActivity().getDeviceAccount());
		LoadingTask loader = new LoadingTask(
				this,
				this,
				false,
				getConfig()
			);
		loader.setCallback(
			new LoadingTask.LoadingCallback() {

				@Override
				public boolean runTask() {
					try {
						return notificationLoader.loadEventsWithCriteria(
								getMainActivity().getExternalCacheDir(),
								notificationSheetName,
								notificationRefreshInterval,
								notificationInitKey,
								getMainActivity().getLastPosition(),
								getMainActivity().getDistanceSelector(),
								getMainActivity().getSearchFilter()
							);
					} catch(Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				public void onSuccess() {
					try {
						notificationLoader.showEvents();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					// Do nothing.
				}
				
			}
		);
		loader.startLoading();
	}
	
	/**
	 * This method is also reached from the notification listener's onUpdated through
	 * reloadNotificationSheetOf.
	 */
	public final void reloadNotificationSheet() {
		try {
			notificationLoader.replaceEvents(
					getMainActivity().getExternalCacheDir(),
					notificationSheetName
				);
			loadNotificationSheet();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The one static forwarder whose name does not follow the loadXSheetOf pattern; onReady calls
	 * it to load the profiler sheet.
	 */
	public static void startProfilerSheet(Main main) {
		main.loadProfilerSheet();
	}
	
	/**
	 * Same flow as loadNotificationSheet, using profilerList and the three profiler fields.
	 */
	public final void loadProfilerSheet() {
		profilerLoader = new EventListController(
				this, 
				getBaseContext(),
				profilerList,
				getMainActivity().getCipher(),
				new ScreenItemAdapter(),
				false,
				getMainActivity().getPreferences(),
				getMainActivity().getConfig()
			);
		profilerLoader.setHideEmpty(false);
		profilerLoader.setToken(getMainActivity().getToken());
		profilerLoader.setDeviceAccount(getMainActivity().getDeviceAccount());
		LoadingTask loader = new LoadingTask(
				this,
				this,
				false,
				getConfig()
			);
		loader.setCallback(
			new LoadingTask.LoadingCallback() {

				@Override
				public boolean runTask() {
					try {
						return profilerLoader.loadEventsWithCriteria(
								getMainActivity().getExternalCacheDir(),
								profilerSheetName,
								profilerRefreshInterval,
								profilerInitKey,
								getMainActivity().getLastPosition(),
								getMainActivity().getDistanceSelector(),
								getMainActivity().getSearchFilter()
							);
					} catch(Exception e) {
						e.printStackTrace();
						return false;
					}
				}

				@Override
				public void onSuccess() {
					try {
						profilerLoader.showEvents();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure() {
					// Do nothing.
				}
				
			}
		);
		loader.startLoading();
	}
	
	/**
	 * Called from onActivityResult on RESULT_OK. A null profilerLoader ends in the catch without
	 * reloading.
	 */
	public final void reloadProfilerSheet() {
		try {
			profilerLoader.replaceEvents(
					getMainActivity().getExternalCacheDir(),
					profilerSheetName
				);
			loadProfilerSheet();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Values 1 to 5 turn exactly one sheet on and the other four off. Any other value matches no
	 * case and leaves the tabs unchanged.
	 */
	public void selectTab(int sheetId) {
		switch(sheetId) {
			case 1 : {
				setTabVisibility(
						true,
						false,
						false,
						false,
						false
					);
				break;
			}
			case 2 : {
				setTabVisibility(
						false,
						true,
						false,
						false,
						false
					);
				break;
			}
			case 3 : {
				setTabVisibility(
						false,
						false,
						true,
						false,
						false
					);
				break;
			}
			case 4 : {
				setTabVisibility(
						false,
						false,
						false,
						true,
						false
					);
				break;
			}
			case 5 : {
				setTabVisibility(
						false,
						false,
						false,
						false,
						true
					);
				break;
			}
		}
	}
    
	/**
	 * For each sheet, true shows its selected icon and its sheet and hides the plain icon; false
	 * does the reverse. All fifteen views must already be bound, and a null Boolean would throw
	 * when unboxed.
	 */
	public final void setTabVisibility(
			Boolean sheet1,
			Boolean sheet2,
			Boolean sheet3,
			Boolean sheet4,
			Boolean sheet5
		) {
		if(sheet1) {
			homeSelectedIcon.setVisibility(View.VISIBLE);
			homeIcon.setVisibility(View.GONE);
			homeSheet.setVisibility(View.VISIBLE);
		} else {
			homeSelectedIcon.setVisibility(View.GONE);
			homeIcon.setVisibility(View.VISIBLE);
			homeSheet.setVisibility(View.GONE);
		}
		if(sheet2) {
			searchSelectedIcon.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.GONE);
			searchSheet.setVisibility(View.VISIBLE);
		} else {
			searchSelectedIcon.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			searchSheet.setVisibility(View.GONE);
		}
		if(sheet3) {
			heartSelectedIcon.setVisibility(View.VISIBLE);
			heartIcon.setVisibility(View.GONE);
			heartSheet.setVisibility(View.VISIBLE);
		} else {
			heartSelectedIcon.setVisibility(View.GONE);
			heartIcon.setVisibility(View.VISIBLE);
			heartSheet.setVisibility(View.GONE);
		}
		if(sheet4) {
			notificationSelectedIcon.setVisibility(View.VISIBLE);
			notificationIcon.setVisibility(View.GONE);
			notificationSheet.setVisibility(View.VISIBLE);
		} else {
			notificationSelectedIcon.setVisibility(View.GONE);
			notificationIcon.setVisibility(View.VISIBLE);
			notificationSheet.setVisibility(View.GONE);
		}
		if(sheet5) {
			profilerSelectedIcon.setVisibility(View.VISIBLE);
			profilerIcon.setVisibility(View.GONE);
			profilerSheet.setVisibility(View.VISIBLE);
		} else {
			profilerSelectedIcon.setVisibility(View.GONE);
			profilerIcon.setVisibility(View.VISIBLE);
			profilerSheet.setVisibility(View.GONE);
		}
	}

	/**
	 * A new homeLoader is always built and configured, but the data load runs only when firstTry
	 * is false. With true, the controller exists but the list is not filled.
	 */
	public final void loadHomeSheet(Boolean firstTry) {
		homeLoader = new EventListController(
				this, 
				getBaseContext(),
				homeList,
				getMainActivity().getCipher(),
				new ScreenItemAdapter(),
				false,
				getMainActivity().getPreferences(),
				getMainActivity().getConfig()
			);
		homeLoader.setHideEmpty(false);
		homeLoader.setToken(getMainActivity().getToken());
		homeLoader.setDeviceAccount(getMainActivity().getDeviceAccount());
		if(! firstTry) {
			LoadingTask loader = new LoadingTask(
					this,
					this,
					false,
					getConfig()
				);
			loader.setCallback(
				new LoadingTask.LoadingCallback() {
	
					@Override
					public boolean runTask() {
						try {
							// Unlike the other sheets, home calls loadEvents without a sheet name,
							// interval or init key.
							return homeLoader.loadEvents(
									getMainActivity().getExternalCacheDir(),
									getMainActivity().getLastPosition(),
									getMainActivity().getDistanceSelector(),
									getMainActivity().getSearchFilter()
								);
						} catch(Exception e) {
							e.printStackTrace();
							return false;
						}
					}
	
					@Override
					public void onSuccess() {
						try {
							homeLoader.showEvents();
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
	
					@Override
					public void onFailure() {
						// Do nothing.
					}
					
				}
			);
			loader.startLoading();
		}
	}

	/**
	 * Home clears its cache with removeEvents, while the other sheets call replaceEvents with a
	 * sheet name. The home sheet then loads with firstTry false.
	 */
	public final void reloadHomeSheet() {
		try {
			// removeEvents takes only the cache directory, so home has no sheet name to keep in
			// sync. A null homeLoader ends in the catch and skips loadHomeSheet.
			homeLoader.removeEvents(
					getMainActivity().getExternalCacheDir()
				);
			loadHomeSheet(false);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static forwarder kept beside runSearch; the search button itself calls runSearch directly.
	 */
	public static void runSearchOf(Main container, View view) {
		container.runSearch(view);
	}

	public final void runSearch(View view) {
		try {
			// The query must have at least two characters. For example, "a" (length 1) does
			// nothing, while "ab" saves the search.
			if( searchInput.getText().toString().length() > 1 ) {
				LoadingTask loader = new LoadingTask(
						this,
						this,
						true,
						getConfig()
					);
				loader.setCallback(
					new LoadingTask.LoadingCallback() {

						@Override
						public boolean runTask() {
							try {
					    		// The query is read from searchInput again here when the task
					    		// runs, and saved with the current token and device account id.
					    		getMainActivity().getDeviceAccount().saveSearch(
										getMainActivity().getExternalCacheDir(),
										getMainActivity().getBaseContext(),
										getMainActivity().getToken(),
										getMainActivity().getDeviceAccount().getDeviceAccountId(),
										searchInput.getText().toString()
									);
					    		// Reaching this line means saveSearch returned without throwing,
					    		// which is all that counts as success.
					    		return true;
							} catch(Exception e) {
								e.printStackTrace();
								return false;
							}
						}

						@Override
						public void onSuccess() {
							try {
					    		// After the search is saved, the search sheet is rebuilt through
					    		// reloadSearchSheet, which refreshes its cache entry and loads it
					    		// again.
					    		reloadSearchSheetOf(Main.this);
							} catch(Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure() {
							// On failure the user sees the ws_sending_error string; the search
							// sheet is not reloaded.
							new ToastMessage().show(
									getMainActivity().getBaseContext(),
									getMainActivity().getResources().getString(R.string.ws_sending_error), 
									1
								);
						}
						
					}
				);
				loader.startLoading();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns this activity itself, so every getMainActivity() call in this class and its inner
	 * listeners refers to the same instance.
	 */
	public CustomActivityMainBase getMainActivity() {
		return this;
	}	
	
}
