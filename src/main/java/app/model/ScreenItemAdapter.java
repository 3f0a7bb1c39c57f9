/*
 * Turns each event held by the adapter into a list row. getView wraps the event's XML element in a
 * MenuItem, switches on its item type, and hands it to one of the inner EventItemView subclasses
 * together with the matching screen-item layout. Types with data-driven content keep a holder of
 * child views: they fill it in onBindView, store it as the row's tag, and recover it in
 * onViewReused. Their bindView override then gives the event's additional data to a helper such as
 * PersonCard or GoalsView. Most types attach click listeners that start another activity with the
 * token and device account id, always with request code 1. Exceptions are printed and swallowed,
 * so one that reaches getView yields a null row.
 */
package app.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MitaZa.Mydead.BuyLife_View;
import com.MitaZa.Mydead.BuyLife_Wizard;
import com.MitaZa.Mydead.Contact_View;
import com.MitaZa.Mydead.Goals_Wizard;
import com.MitaZa.Mydead.LifeCalculate_Wizard;
import com.MitaZa.Mydead.Main;
import com.MitaZa.Mydead.MyData_View;
import com.MitaZa.Mydead.OneEntity_View;
import com.MitaZa.Mydead.R;

import org.w3c.dom.Element;

import app.data.DataStore;
import app.events.Event;
import app.events.EventAdapter;
import app.events.EventItemView;
import app.events.EventPlaceholder;
import app.events.ShareHelper;
import app.info.AppInfo;
import app.info.LabelLoader;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.BottomBarView;
import app.ui.DeathInfoView;
import app.ui.DetailView;
import app.ui.EntityView;
import app.ui.GoalsView;
import app.ui.PersonCard;
import app.update.UpdateChecker;
import app.webservice.BaseWebService;

/**
 * Esta clase maneja el modelo de datos {@link EventItemView} 
 * que presentan los eventos customizados por XML.
 * 
 */
public class ScreenItemAdapter extends EventAdapter {
	/**
	 * Instancia de filtro para los eventos customizados por XML.
	 * @return Instancia de {@link BaseWebService}.
	 */
	@Override
	public BaseWebService getDeviceAccount() {
		// Delegates unchanged. getView passes this same call's result into every item constructor,
		// and some items later call it again instead of using their own deviceAccount field.
		return super.getDeviceAccount();
	}
	/**
	 * Carga el evento proporcionado por la posición. 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The whole build runs in one try. Any exception from the event lookup, the MenuItem
		// construction or an item's bindView is printed, and getView then returns null for this
		// position.
		try {

			// position indexes getEvents() directly. A position outside the list throws
			// IndexOutOfBoundsException, which the catch below turns into a null row.
			Event event = getEvents().get(position);
			// Called on every request for this position, before the event's context, parser,
			// element and index are read below.
			event.onIdTypeChanged(position);

			Context context = event.getContext();
			DataStore parser = event.getParser();
			Element element = event.getXmlElement();
			int index = event.getIndex();
			// The MenuItem is rebuilt on each call from the event's parts. Its getItemType()
			// chooses both the row class and the layout in the switch below.
			MenuItem item = new MenuItem ( context , parser , element , index );
			
			// Each case pairs one inner EventItemView subclass with its own screen-item layout id,
			// passed in the iconResource argument, and returns whatever that item's bindView
			// returns. For example, a Goals item builds a GoalsItem with R.layout.screenitemgoals.
			// Item objects are created anew on every call, so a holder lives only in the new item
			// and in the row view's tag.
			switch(item.getItemType()) {
			case DeathSocial:
				{
					return new DeathSocialItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemdeathsocial , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case DeathLife:
				{
					return new DeathLifeItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemdeathlife , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case ContactByAdvertising:
				{
					return new ContactByAdvertisingItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemcontactbyadvertising , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case AppSocial:
				{
					return new AppSocialItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemappsocial , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case HelpInitMainPhoto:
				{
					return new HelpInitMainPhotoItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemhelpinitmainphoto , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case MainSpace:
				{
					return new MainSpaceItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemmainspace , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case HelpInitProfiler:
				{
					return new HelpInitProfilerItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemhelpinitprofiler , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case HelpInitNotification:
				{
					return new HelpInitNotificationItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemhelpinitnotification , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case HelpInitHeart:
				{
					return new HelpInitHeartItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemhelpinitheart , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case HelpInitSearch:
				{
					return new HelpInitSearchItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemhelpinitsearch , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case HelpInitMain:
				{
					return new HelpInitMainItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemhelpinitmain , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case OneEntity:
				{
					// OneEntity and BuyLife are the only cases that also pass item.getIndex() as
					// the extra position argument of their constructors.
					return new OneEntityItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemoneentity , item.getIndex() , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			// Two item types share one row class: a Message item is drawn exactly like a
			// ProfilerItem, with the screenitemprofiler layout.
			case ProfilerItem:
			case Message:
				{
					return new ProfilerItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemprofiler , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}			
			case Goals:
				{
					return new GoalsItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemgoals , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case BuyLife:
				{
					return new BuyLifeItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitembuylife , item.getIndex() , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			case BuyLifeAdd:
				{
					return new BuyLifeAddItem(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitembuylifeadd , getConfig() , getSettings() ).bindView(position, convertView, parent);
				}
			// Any type not listed leaves the switch here and is drawn by the plain EventItemView
			// below.
			default:
				break;
			}
			
			// Fallback row: the base EventItemView with the default layout. It is used for every
			// item type without its own case above.
			return new EventItemView(getActivity() , getContext() , getToken() , getDeviceAccount() , item , R.layout.screenitemdefault , getConfig() , getSettings() ).bindView(position, convertView, parent);
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// Reached only after an exception inside the try, so the list receives null for this
		// position.
		return null;
	}
	
	/**
	 * Row with a single add button that starts the buy-life wizard. It keeps no holder and reads
	 * nothing from the event's additional data.
	 */
	public class BuyLifeAddItem extends EventItemView {

		public BuyLifeAddItem(Activity activity, Context serviceContext, String token,
				BaseWebService deviceAccount, MenuItem menuItem, int iconResource, AppInfo config, LabelLoader loader)
				{

			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, config, loader);

		}

		@Override
		public void onBindView(View cv, ViewGroup parent) {
			// The listener goes on the inflated row from getView(), not on cv. Both are expected
			// to be the same row.
			this.getView().findViewById(
					R.id.buylifeadd).setOnClickListener(
				new View.OnClickListener(){
					@Override
					public void onClick(View v) 
					{
						try
						{
							// The static helper is given BuyLifeAddItem.this because inside the
							// anonymous listener plain this would be the listener itself.
							BuyLifeAddItem.onAddClicked ( BuyLifeAddItem.this );
						}
						catch(Exception ex)
						{
							ex.printStackTrace();			
						}	
					}			
				}
			);	
		}
		
		/**
		 * Static entry point for the add button. It only forwards to startWizard on the given
		 * item, so a null argument throws into the listener's catch.
		 */
		public static void onAddClicked(BuyLifeAddItem buyLifeAddItem) {
			
			buyLifeAddItem.startWizard ();
			
		}

		/**
		 * Launches BuyLife_Wizard from the host activity with only the token and account id.
		 * Unlike BuyLifeItem.openModifyWizard, it sends no idBuyLife and no isModify flag.
		 */
		public final void startWizard() {
			
			try
			{
				Activity activity = getActivity();
				Intent intent = new Intent ( activity , BuyLife_Wizard.class );
				intent.putExtra( "token" , this.token );
				// The "idDeviceAccount" extra is filled from deviceAccount.getDeviceAccountId(), the
				// same source used by every launch in this adapter.
				intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
				// Request code 1, the same code used by every launch in this adapter. A result
				// handler therefore cannot tell these launches apart by code alone.
				activity.startActivityForResult( intent  , 1 );
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
			
		}

	};
	
	/**
	 * Row for one buy-life entry, whose content comes from the event's additional data through
	 * PersonCard. Tapping the content or the photo opens the entry in BuyLife_View, while the
	 * modify image reopens the wizard in modify mode.
	 */
	public class BuyLifeItem extends EventItemView {
		
		/**
		 * Child views of the buy-life layout. They are found once in onBindView and kept as the
		 * row's tag so a recycled row need not search again.
		 */
		public class BuyLifeViewHolder extends EventPlaceholder {
			
			public ImageView imageFrom;
			public TextView contentFrom;
			public ImageView photo;
			public TextView title;
			public TextView body;							
			public TextView lifeWon;
			public ImageView modifyImage;
			public TextView enabled;
		}
		
		/**
		 * Kept from the constructor so PersonCard.bind can be given the activity itself as well as
		 * the parent's context.
		 */
		public Activity hostActivity;
		
		/**
		 * Set either by onBindView for a new row or by onViewReused from a recycled row's tag.
		 * bindView reads it only after the base binding has run.
		 */
		public BuyLifeViewHolder holder;

		public BuyLifeItem(Activity activity, Context serviceContext, String token,
				BaseWebService deviceAccount, MenuItem menuItem, int iconResource,
				int position, AppInfo cfg, LabelLoader res) {
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
			hostActivity = activity;
		}

		@Override
		public View bindView(int position, View cv, ViewGroup parent) {
			// The base binding runs before the holder is read, so holder must already be set by
			// onBindView or onViewReused when this returns. If it is still null, the first setter
			// call throws a NullPointerException, which is caught and leaves the row unfilled.
			super.bindView(position, cv, parent);
			
			try {
				PersonCard card = new PersonCard ();
				// PersonCard parses the additional data with the parent's context. Each setter
				// then hands it one holder view, and bind fills them using the host activity.
				card.parseData ( parent.getContext() , getEvent().getAdditionalData() );
				card.setPhotoView ( this.holder.imageFrom );
				card.setNameView ( this.holder.contentFrom );
				card.setSecondPhotoView ( this.holder.photo );
				card.setTitleView ( this.holder.title );
				card.setBodyView ( this.holder.body );
				card.setLifeWonView ( this.holder.lifeWon );
				card.setModifyView ( this.holder.modifyImage );
				card.setEnabledView ( this.holder.enabled );
				card.bind ( hostActivity , parent.getContext() );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}

			// Returns the view held by the base class rather than cv, whether or not the card
			// binding succeeded.
			return getView();
		}
		


		@Override
		public void onViewReused(View reusedView) {
			
			try {
				
				// The cast expects the recycled row's tag to be a BuyLifeViewHolder. Another
				// holder type throws ClassCastException, which is caught and leaves holder null,
				// since each item object starts without one.
				this.holder = (BuyLifeViewHolder)reusedView.getTag ();
				
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}
		@Override
		public void onViewCreated(View v) {
			// Runs the base hook first, then opens BuyLife_View for this event. The two click
			// listeners in onBindView call this method directly with the tapped view.
			super.onViewCreated(v);
			try{
				Intent s = new Intent(ScreenItemAdapter.this.getContext() , BuyLife_View.class);
				s.putExtra( "token" , this.token );
				s.putExtra( "idDeviceAccount" , ScreenItemAdapter.this.getDeviceAccount().getDeviceAccountId() );
				// The entry is identified by the event's id under the idBuyLife key, the same key
				// openModifyWizard uses.
				s.putExtra( "idBuyLife" , this.getEvent().getId() );
				this.getActivity().startActivityForResult(  s, 1 );
			}catch(Exception ex){
				ex.printStackTrace();			
			}
		}
		
		@Override
		public void onBindView(View cv, ViewGroup parent) {
			try
			{					
				// A fresh holder is built for each new row. Any id missing from screenitembuylife
				// makes findViewById return null, so that field stays null and the PersonCard
				// setter receives null.
				this.holder = new BuyLifeViewHolder ();
				this.holder.imageFrom = (ImageView)cv.findViewById(R.id.imageDeviceAccountFrom);
				this.holder.contentFrom = (TextView)cv.findViewById(R.id.contentDeviceAccountFrom);
				this.holder.photo = (ImageView)cv.findViewById(R.id.imagePhoto);
				this.holder.title = (TextView)cv.findViewById(R.id.title);
				this.holder.body = (TextView)cv.findViewById(R.id.body);
				this.holder.lifeWon = (TextView)cv.findViewById(R.id.lifeWon);
				this.holder.modifyImage = (ImageView)cv.findViewById(R.id.imageModify);
				this.holder.enabled = (TextView)cv.findViewById(R.id.enabled);
				// Listeners are attached through getView() rather than cv. MainContent and
				// imagePhoto share one action, while imageModify leads to openModifyWizard.
				this.getView().findViewById(
						R.id.MainContent).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{
									BuyLifeItem.this.onViewCreated ( v );
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);	
				this.getView().findViewById(
						R.id.imagePhoto).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{						
									BuyLifeItem.this.onViewCreated ( v );
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);	
				this.getView().findViewById(
						R.id.imageModify).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{	
									BuyLifeItem.this.openModifyWizard ();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);	
				
				// Storing the holder as the tag is what onViewReused later casts back. Without it,
				// a reused row would arrive with no holder and stay unfilled.
				cv.setTag ( this.holder );
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
				
		}

		/**
		 * Same wizard as BuyLifeAddItem.startWizard, but it also passes the event id as idBuyLife
		 * and sets isModify to true. The intent is built from the adapter's context and started
		 * from the host activity.
		 */
		public void openModifyWizard() {
			
			try
			{
				Activity activity = getActivity();
				Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , BuyLife_Wizard.class );
				intent.putExtra( "token" , this.token );
				intent.putExtra( "idDeviceAccount" , ScreenItemAdapter.this.getDeviceAccount().getDeviceAccountId() );
				intent.putExtra( "idBuyLife" , this.getEvent().getId() );
				intent.putExtra( "isModify", true );
				activity.startActivityForResult( intent  , 1 );
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
			
		}

	};
	
	/**
	 * Row that fills three goal text views from the event's additional data through GoalsView. It
	 * attaches no click listeners.
	 */
	public class GoalsItem extends EventItemView {
		
		public class GoalsViewHolder extends EventPlaceholder {
			
			public TextView firstGoal;
			public TextView secondGoal;
			public TextView thirdGoal;
		}
		
		public GoalsViewHolder holder;


		public GoalsItem(Activity activity, Context serviceContext, String token,
				BaseWebService deviceAccount, MenuItem menuItem, int iconResource,
				AppInfo cfg, LabelLoader res) {
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}

		@Override
		public View bindView(int position, View cv, ViewGroup parent) {
			super.bindView(position, cv, parent);
			
			try {
				GoalsView goalsView = new GoalsView ();
				// GoalsView parses the additional data without a context, unlike PersonCard and
				// EntityView, and receives the parent's context only at bind time.
				goalsView.parseData ( getEvent().getAdditionalData() );
				goalsView.setGoal1View ( this.holder.firstGoal );
				goalsView.setGoal2View ( this.holder.secondGoal );
				goalsView.setGoal3View ( this.holder.thirdGoal );
				goalsView.bind ( parent.getContext() );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}

			return getView();
		}
		


		@Override
		public void onViewReused(View reusedView) {
			
			try {
				
				// Same recovery as in the other holders. A tag of another type throws, is caught,
				// and leaves holder null, so bindView's setters then fail inside its own try.
				this.holder = (GoalsViewHolder)reusedView.getTag ();
				
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}
		
		@Override
		public void onBindView(View cv, ViewGroup parent) {
			try
			{					
				this.holder = new GoalsViewHolder ();
				this.holder.firstGoal = (TextView)cv.findViewById(R.id.goal1);
				this.holder.secondGoal = (TextView)cv.findViewById(R.id.goal2);
				this.holder.thirdGoal = (TextView)cv.findViewById(R.id.goal3);
				// The three goal views must exist as goal1, goal2 and goal3 in screenitemgoals, or
				// the matching holder field is null.
				cv.setTag ( this.holder );
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
				
		}

	};
	
	/**
	 * Row filled by DeathInfoView from the event's additional data. The photo, photochange and
	 * name views open MyData_View, and the modify view opens LifeCalculate_Wizard.
	 */
	public class DeathLifeItem extends EventItemView {
		
		public class DeathLifeViewHolder extends EventPlaceholder {
			
			public TextView nameText;
			public ImageView photo;
			public TextView deathDate;
			public TextView deathPercentage;
			public ImageView deathPercentageImage;
		}
		
		/**
		 * Kept from the constructor so DeathInfoView.bind receives the activity as well as the
		 * parent's context.
		 */
		public Activity hostActivity;
		
		public DeathLifeViewHolder holder;
		
		public DeathLifeItem(Activity activity, Context serviceContext, String token,
				BaseWebService deviceAccount, MenuItem menuItem, int iconResource,
				AppInfo cfg, LabelLoader res) {
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
			hostActivity = activity;
		}

		@Override
		public View bindView(int position, View cv, ViewGroup parent) {
			super.bindView(position, cv, parent);
			
			try {
				DeathInfoView deathInfoView = new DeathInfoView ();
				deathInfoView.parseData ( getEvent().getAdditionalData() );
				deathInfoView.setNameView ( this.holder.nameText );
				deathInfoView.setPhotoView ( this.holder.photo );
				deathInfoView.setDeathDateView ( this.holder.deathDate );
				deathInfoView.setDeathPercentageView ( this.holder.deathPercentage );
				deathInfoView.setDeathPhotoView ( this.holder.deathPercentageImage );
				// bind gets both the host activity and the parent context, the same pattern as
				// PersonCard in BuyLifeItem.
				deathInfoView.bind ( hostActivity , parent.getContext() );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}

			return getView();
		}
		


		@Override
		public void onViewReused(View reusedView) {
			
			try {
				
				this.holder = (DeathLifeViewHolder)reusedView.getTag ();
				
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}
		
		@Override
		public void onBindView(View cv, ViewGroup parent) {
			try
			{					
				this.holder = new DeathLifeViewHolder ();
				this.holder.nameText = (TextView)cv.findViewById(R.id.nameAndLastName);
				this.holder.photo = (ImageView)cv.findViewById(R.id.photo);
				this.holder.deathDate = (TextView)cv.findViewById(R.id.deathDate);
				this.holder.deathPercentage = (TextView)cv.findViewById(R.id.deathPercentage);
				this.holder.deathPercentageImage = (ImageView)cv.findViewById(R.id.photoDeathPercentage);
				// Three of the four listeners lead to openMyData. photochange is looked up only to
				// attach a listener and is not kept in the holder.
				this.getView().findViewById(
					R.id.photo).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								DeathLifeItem.this.openMyData ();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
				this.getView().findViewById(
						R.id.photochange).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{						
									DeathLifeItem.this.openMyData ();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);	
				this.getView().findViewById(
					R.id.nameAndLastName).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								DeathLifeItem.this.openMyData ();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
				this.getView().findViewById(
						R.id.modify).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{						
									DeathLifeItem.this.openLifeCalculator ();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);	
				// Tagging happens after all listeners are attached. A failure in any lookup before
				// it skips the tag, so a later reuse of this row finds no holder.
				cv.setTag ( this.holder );
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
				
		}

		/**
		 * Catches Throwable as well as Exception, so even an Error raised while building or
		 * starting the intent is only printed.
		 */
		public void openLifeCalculator() {

            try {
            	
            	Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , LifeCalculate_Wizard.class );
                intent.putExtra( "token" , this.token );
                intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
            	
            	this.getActivity().startActivityForResult( intent, 1 );
            	
            } catch ( Exception e ) {
            	e.printStackTrace ();
            } catch ( Throwable tw ) {
            	tw.printStackTrace ();
            }

		}

		/**
		 * Opens MyData_View with the token and account id under request code 1. The same launch is
		 * repeated in HelpInitProfilerItem and ProfilerItem.
		 */
		public void openMyData() {

            try {
            	
            	Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , MyData_View.class );
                intent.putExtra( "token" , this.token );
                intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
            	
            	this.getActivity().startActivityForResult( intent, 1 );
            	
            } catch ( Exception e ) {
            	e.printStackTrace ();
            } catch ( Throwable tw ) {
            	tw.printStackTrace ();
            }

		}

	};
	    
	/**
	 * Row with share, buy-life and goals buttons. It has no holder and reads no additional data.
	 */
	public class DeathSocialItem extends EventItemView
	{
		public DeathSocialItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}

		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			// Each button goes through a static helper that forwards to an instance method. An
			// exception in either step is printed inside that button's listener.
			this.getView().findViewById(
					R.id.appSharing).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{
								DeathSocialItem.onShareClicked ( DeathSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
			this.getView().findViewById(
					R.id.appBuyLife).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{	
								DeathSocialItem.onBuyLifeClicked ( DeathSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
			this.getView().findViewById(
					R.id.appGoals).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								DeathSocialItem.onGoalsClicked ( DeathSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
		}
		
	    public static void onShareClicked ( DeathSocialItem deathSocialItem ) {
	    	
	    	deathSocialItem.addShortcut ();
	    	
	    }
		
		public static void onBuyLifeClicked(DeathSocialItem deathSocialItem) {

		    deathSocialItem.openBuyLife ();
		    
		}
		public static void onGoalsClicked(DeathSocialItem deathSocialItem) {

	    	deathSocialItem.openGoalsWizard ();

		}

		// Switches the main screen to the buy-life section.
		public final void openBuyLife() {
			
			try {
				// The cast requires the hosting activity to be Main. In any other activity it
				// throws ClassCastException, which is caught, so the tap only prints a stack
				// trace.
				Main main = (Main)this.getActivity();
				main.selectTab ( 3 );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}

		/**
		 * Looks up MainContentMain in the whole activity rather than in this row, and passes it to
		 * ShareHelper.share with the shortcut title and text strings. One new AppConfig is built
		 * for the helper and another for the call.
		 */
		public final void addShortcut() {
			try
			{
				ShareHelper helper = new ShareHelper ( this.getActivity() , ScreenItemAdapter.this.getContext() , new AppConfig () );
				helper.share ( this.getActivity().findViewById ( R.id.MainContentMain ) , new AppConfig () , R.string.shortcut_app_title , R.string.shortcut_app_text );
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}

		}
	    
	    
	    /**
	     * Starts Goals_Wizard from the host activity with the token and account id, under the
	     * shared request code 1.
	     */
	    public final void openGoalsWizard() {

			try
			{
	            Activity activity = getActivity();
	            Intent intent = new Intent ( activity , Goals_Wizard.class );
	            intent.putExtra( "token" , this.token );
	            intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
	            activity.startActivityForResult( intent  , 1 );
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}

		}
	};

	/**
	 * Row with share, review, contact and more-apps buttons. The review and more-apps paths each
	 * build a new UpdateChecker from a fresh AppConfig and ResourceIds.
	 */
	public class AppSocialItem extends EventItemView
	{
		public AppSocialItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}

		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			this.getView().findViewById(
					R.id.appSharing).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{
								AppSocialItem.onShareClicked ( AppSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
			this.getView().findViewById(
					R.id.appReview).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{	
								AppSocialItem.onReviewClicked ( AppSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
			this.getView().findViewById(
					R.id.appContactus).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								AppSocialItem.onContactClicked ( AppSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
			this.getView().findViewById(
					R.id.appMore).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{					
								AppSocialItem.onMoreClicked ( AppSocialItem.this );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
		}
		
	    public static void onShareClicked ( AppSocialItem appSocialItem ) {
	    	
	    	appSocialItem.addShortcut ();
	    	
	    }
		
		public static void onReviewClicked ( AppSocialItem appSocialItem ) {
	    	
	    	appSocialItem.reviewApp ();
	    	
	    }

		public static void onContactClicked ( AppSocialItem appSocialItem ) {
	    	
	    	appSocialItem.openContact ();
	    	
	    }

		public static void onMoreClicked ( AppSocialItem appSocialItem ) {
	    	
	    	appSocialItem.showMoreApps ();
	    	
	    }

		/**
		 * Builds an UpdateChecker and calls openDownloadPage, while
		 * reviewApp uses onDownloadClicked on the same kind of checker.
		 */
		public final void showMoreApps() {
			
			try {
				AppConfig config = new AppConfig ();
				ResourceIds resIds = new ResourceIds ();
				// The checker is given the host activity and that activity's base context, not the
				// adapter's context used by the intents elsewhere.
				UpdateChecker checker = new UpdateChecker ( this.getActivity(), this.getActivity().getBaseContext() , config , resIds );
				checker.openDownloadPage();
			} catch ( Exception ex ) {
				ex.printStackTrace ();
			}
		
		}

		/**
		 * Builds the checker exactly as showMoreApps does; only the final call differs.
		 */
		public final void reviewApp() {

			try {
				AppConfig config = new AppConfig ();
				ResourceIds resIds = new ResourceIds ();
				UpdateChecker checker = new UpdateChecker ( this.getActivity(), this.getActivity().getBaseContext() , config , resIds );
				checker.onDownloadClicked ();
			} catch ( Exception ex ) {
				ex.printStackTrace ();
			}
			
		}

	    
	    /**
	     * Same launch as ContactByAdvertisingItem.openContact: Contact_View with the token and
	     * account id, under request code 1.
	     */
	    public final void openContact() {

			try
			{
				Activity activity = getActivity();
				Intent intent = new Intent ( activity , Contact_View.class );
				intent.putExtra( "token" , this.token );
				intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
				activity.startActivityForResult(  intent  , 1 );
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}

			
		}

		/**
		 * Same share call as DeathSocialItem.addShortcut, with the same MainContentMain lookup and
		 * the same title and text resources.
		 */
		public final void addShortcut() {
			try
			{
				ShareHelper helper = new ShareHelper ( this.getActivity() , ScreenItemAdapter.this.getContext() , new AppConfig () );
				helper.share ( this.getActivity().findViewById ( R.id.MainContentMain ) , new AppConfig () , R.string.shortcut_app_title , R.string.shortcut_app_text );
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}

		}
	};
	    
	/**
	 * Row whose whole MainContent area is one tap target that opens Contact_View. It keeps no
	 * holder.
	 */
	public class ContactByAdvertisingItem extends EventItemView
	{
		public ContactByAdvertisingItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
		
		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			this.getView().findViewById(
					R.id.MainContent).setOnClickListener(
						
						new View.OnClickListener(){
							
							@Override
							public void onClick ( View v ) 
							{
								try
								{		
									ContactByAdvertisingItem.onContactClicked ( ContactByAdvertisingItem.this );
								}
								catch ( Exception ex )
								{
									ex.printStackTrace ();			
								}	
							}

						}
					);
		}
		
	    public static void onContactClicked ( ContactByAdvertisingItem contactByAdvertisingItem ) {
	    	
	    	contactByAdvertisingItem.openContact ();
	    	
	    }
	    
	    public final void openContact() {

			try
			{
				Activity activity = getActivity();
				Intent intent = new Intent ( activity , Contact_View.class );
				intent.putExtra( "token" , this.token );
				intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
				activity.startActivityForResult(  intent  , 1 );
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}

			
		}
	};
	
	/**
	 * Adds nothing to EventItemView. Binding and any listeners come only from the base class
	 * applied to the screenitemhelpinitmainphoto layout.
	 */
	public class HelpInitMainPhotoItem extends EventItemView
	{
		public HelpInitMainPhotoItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		
		}
	};

		
	/**
	 * Row that attaches no listeners and keeps no holder.
	 */
	public class MainSpaceItem extends EventItemView
	{
		public MainSpaceItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}

		
		/**
		 * Empty on purpose of this override: whatever the base onBindView would do is replaced by
		 * nothing for this row type.
		 */
		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
		}
		
	};
		
	/**
	 * Help row whose helpinitaction button opens MyData_View.
	 */
	public class HelpInitProfilerItem extends EventItemView
	{
		public HelpInitProfilerItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
		
		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			this.getView().findViewById(
					R.id.helpinitaction).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								HelpInitProfilerItem.this.openMyData(v);
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
		
		}
		
		/**
		 * Catches only Exception, unlike the Throwable-catching copies in DeathLifeItem and
		 * ProfilerItem, so an Error here leaves the method and reaches the listener's catch, which
		 * also handles only Exception.
		 */
		public void openMyData(View v) {

            try {
            	
            	Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , MyData_View.class );
                intent.putExtra( "token" , this.token );
                intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
            	
            	this.getActivity().startActivityForResult( intent, 1 );
            	
            } catch ( Exception e ) {
            	e.printStackTrace ();
            } 

		}

	};
		
	/**
	 * Help row whose helpinitaction button is routed to onHelpInitAction in this class.
	 */
	public class HelpInitNotificationItem extends EventItemView
	{
		public HelpInitNotificationItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
		

		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			this.getView().findViewById(
					R.id.helpinitaction).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								HelpInitNotificationItem.this.onHelpInitAction ( v );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);				

		}
		
	    public void onHelpInitAction(View v) 
	    {

	    }
		
	};

	/**
	 * Help row with an action button that opens LifeCalculate_Wizard, and a button bar handed to
	 * BottomBarView along with the event's additional data.
	 */
	public class HelpInitHeartItem extends EventItemView
	{
		public class HelpInitHeartViewHolder extends EventPlaceholder
		{
			
			/**
			 * Container handed to BottomBarView through setLayout at bind time.
			 */
			public LinearLayout buttonBar;
			
		};
		
		public HelpInitHeartViewHolder holder;

		public HelpInitHeartItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
		
		@Override
		public View bindView(int position, View cv, ViewGroup parent) {
			super.bindView(position, cv, parent);
			
			try {
				// BottomBarView parses the additional data, receives the helpinitactionButtom
				// layout, and binds with the parent's context. A null holder makes setLayout's
				// argument throw, which is caught here.
				BottomBarView view = new BottomBarView ();
				view.parseData ( getEvent().getAdditionalData() );
				view.setLayout ( this.holder.buttonBar );
				view.bind ( parent.getContext() );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}

			return getView();
		}
		


		@Override
		public void onViewReused(View reusedView) {
			
			try {
				
				this.holder = ( HelpInitHeartViewHolder )reusedView.getTag ();
				
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}
		
		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			// Unlike the other holders, this setup is not inside a try block. A failed
			// LinearLayout cast or lookup here therefore propagates out of onBindView instead of
			// being printed.
			this.holder = new HelpInitHeartViewHolder ();
			this.holder.buttonBar = (LinearLayout)cv.findViewById(R.id.helpinitactionButtom);
			cv.setTag ( this.holder );
			
			this.getView().findViewById(
					R.id.helpinitaction).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								HelpInitHeartItem.this.openLifeCalculator ( v );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
		
		}
		
	    /**
	     * Same launch as DeathLifeItem.openLifeCalculator and HelpInitMainItem.openLifeCalculator:
	     * token and account id, request code 1, with Throwable caught.
	     */
	    public void openLifeCalculator(View v) {

            try {
            	
            	Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , LifeCalculate_Wizard.class );
                intent.putExtra( "token" , this.token );
                intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
            	
            	this.getActivity().startActivityForResult( intent, 1 );
            	
            } catch ( Exception e ) {
            	e.printStackTrace ();
            } catch ( Throwable tw ) {
            	tw.printStackTrace ();
            }

		}

	};
		
	/**
	 * Like HelpInitMainPhotoItem, it only passes its arguments on to EventItemView.
	 */
	public class HelpInitSearchItem extends EventItemView
	{
		public HelpInitSearchItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
	};
		
	/**
	 * Help row whose helpinitaction button opens LifeCalculate_Wizard, the same action as
	 * HelpInitHeartItem but without a button bar or holder.
	 */
	public class HelpInitMainItem extends EventItemView
	{
		public HelpInitMainItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
		

		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			this.getView().findViewById(
					R.id.helpinitaction).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								HelpInitMainItem.this.openLifeCalculator ( v );
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
		
		}
		
	    public void openLifeCalculator(View v) {

            try {
            	
            	Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , LifeCalculate_Wizard.class );
                intent.putExtra( "token" , this.token );
                intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
            	
            	this.getActivity().startActivityForResult( intent, 1 );
            	
            } catch ( Exception e ) {
            	e.printStackTrace ();
            } catch ( Throwable tw ) {
            	tw.printStackTrace ();
            }

		}

	};
		
	/**
	 * Row for one entity. EntityView fills photo, title and body from the event's additional data,
	 * and tapping the content or photo opens OneEntity_View for the event's id.
	 */
	public class OneEntityItem extends EventItemView
	{
		public class OneEntityViewHolder extends EventPlaceholder
		{
			
			public ImageView imagePhoto;
			public TextView title;
			public TextView body;
			
		};
		
		public OneEntityViewHolder holder;

		public OneEntityItem(Activity activity, Context serviceContext, 
				String token, BaseWebService deviceAccount, MenuItem menuItem, int iconResource
				, int position, AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
		}
		@Override
		public View bindView(int position, View cv, ViewGroup parent) {
			super.bindView(position, cv, parent);
			
			try {
				EntityView entityView = new EntityView ();
				// EntityView parses with the parent's context, like PersonCard, then binds with
				// that same context and no activity.
				entityView.parseData ( parent.getContext() , getEvent().getAdditionalData() );
				entityView.setPhotoView ( this.holder.imagePhoto );
				entityView.setTitleView ( this.holder.title );
				entityView.setBodyView ( this.holder.body );
				entityView.bind ( parent.getContext() );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}

			return getView();
		}

		@Override
		public void onViewReused(View reusedView) {
			
			try {
				
				this.holder = ( OneEntityViewHolder )reusedView.getTag ();
				
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}
		
	    @Override
	    public void onViewCreated(View v) {

			// After the base hook, starts OneEntity_View with the token, the account id from the
			// adapter's getDeviceAccount(), and the event id under idOneEntity. Both click
			// listeners call this method.
			super.onViewCreated(v);

            try
            {
            	Intent s = new Intent ( ScreenItemAdapter.this.getContext() , OneEntity_View.class );
				s.putExtra( "token" , this.token );
				s.putExtra( "idDeviceAccount" , ScreenItemAdapter.this.getDeviceAccount().getDeviceAccountId() );
            	s.putExtra( "idOneEntity" , this.getEvent().getId() );
            	this.getActivity().startActivityForResult(  s, 1 );
            }
            catch ( Exception e )
            {
            	e.printStackTrace ();
            }
			
		}

		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			try
			{					
				this.holder = new OneEntityViewHolder ();
				this.holder.imagePhoto = (ImageView)cv.findViewById(R.id.imagePhoto);
				this.holder.title = (TextView)cv.findViewById(R.id.title);
				this.holder.body = (TextView)cv.findViewById(R.id.body);
				// MainContent and imagePhoto share one action. imagePhoto is also kept in the
				// holder so EntityView can draw into it.
				this.getView().findViewById(
										R.id.MainContent).setOnClickListener(
										
										new View.OnClickListener(){
									
											@Override
											public void onClick(View v) 
											{
												try
												{							
													OneEntityItem.this.onViewCreated ( v );
												}
												catch(Exception ex)
												{
													ex.printStackTrace();			
												}	
											}
									
										}
									);	
				this.getView().findViewById(
										R.id.imagePhoto).setOnClickListener(
										
										new View.OnClickListener(){
									
											@Override
											public void onClick(View v) 
											{
												try
												{							
													OneEntityItem.this.onViewCreated ( v );
												}
												catch(Exception ex)
												{
													ex.printStackTrace();			
												}	
											}
									
										}
									);	
				
				cv.setTag ( this.holder );
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
				
		}

	};
		
	/**
	 * Row used for both the ProfilerItem and Message types. DetailView shows name, second name,
	 * photo and detail, and four of its views open MyData_View.
	 */
	public class ProfilerItem extends EventItemView
	{
		public class ProfilerViewHolder extends EventPlaceholder
		{
			
			public TextView name;
			public TextView secondName;
			public ImageView photo;
			public TextView detail;
			
		};
		
		/**
		 * Kept from the constructor so DetailView.bind receives the activity as well as the
		 * parent's context.
		 */
		public Activity hostActivity;
		
		public ProfilerViewHolder holder;

		public ProfilerItem(Activity activity , Context serviceContext
				, String token, BaseWebService deviceAccount, MenuItem menuItem
				, int iconResource , AppInfo cfg, LabelLoader res)
		{
			super(activity, serviceContext, token, deviceAccount, menuItem, iconResource, cfg, res);
			
			this.hostActivity = activity;
		}
		
		@Override
		public View bindView(int position, View cv, ViewGroup parent) {
			// Runs the base binding first, then binds name, second name, photo and detail.
			super.bindView(position, cv, parent);
			
			try {
				// The detail text view is assigned straight to DetailView's public detailView
				// field, while the other views go through setters. All must be in place before
				// bind runs.
				DetailView detailView = new DetailView ( false );
				detailView.parseData ( getEvent().getAdditionalData() );
				detailView.setNameView ( this.holder.name );
				detailView.setLastNameView ( this.holder.secondName );
				detailView.setPhotoView ( this.holder.photo );
				detailView.detailView = this.holder.detail;
				detailView.bind ( this.hostActivity , parent.getContext() );
			} catch ( Exception e ) {
				e.printStackTrace ();
			}

			return getView();
		}

		@Override
		public void onViewReused(View reusedView) {
			
			try {
				
				this.holder = ( ProfilerViewHolder )reusedView.getTag ();
				
			} catch ( Exception e ) {
				e.printStackTrace ();
			}
			
		}
		
		@Override
		public void onBindView ( View cv , ViewGroup parent )
		{
			try
			{					
				this.holder = new ProfilerViewHolder ();
				// The name comes from nameAndLastName and the second name from
				// nameAndLastName_nothing, both looked up in the screenitemprofiler layout.
				this.holder.name = (TextView)cv.findViewById(R.id.nameAndLastName);
				this.holder.secondName = (TextView)cv.findViewById(R.id.nameAndLastName_nothing);
				this.holder.detail = (TextView)cv.findViewById(R.id.detail);
				this.holder.photo = (ImageView)cv.findViewById(R.id.photo);
				// All four listeners, on photo, photochange, name and second name, lead to
				// openMyData. photochange is the only one not kept in the holder.
				this.getView().findViewById(
					R.id.photo).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								ProfilerItem.this.openMyData ();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);	
				this.getView().findViewById(
						R.id.photochange).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{						
									ProfilerItem.this.openMyData ();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);	
				this.getView().findViewById(
					R.id.nameAndLastName).setOnClickListener(
					
					new View.OnClickListener(){
								
						@Override
						public void onClick(View v) 
						{
							try
							{						
								ProfilerItem.this.openMyData ();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();			
							}	
						}
								
					}
				);
				this.getView().findViewById(
						R.id.nameAndLastName_nothing).setOnClickListener(
						
						new View.OnClickListener(){
									
							@Override
							public void onClick(View v) 
							{
								try
								{						
									ProfilerItem.this.openMyData ();
								}
								catch(Exception ex)
								{
									ex.printStackTrace();			
								}	
							}
									
						}
					);
				
				// The tag is set last, so a failure in any earlier lookup or listener skips it.
				// onViewReused then finds no ProfilerViewHolder on that row.
				cv.setTag ( this.holder );
				
			}
			catch(Exception ex)
			{
				ex.printStackTrace();			
			}
			
		}


        /**
         * Catches Throwable too, like DeathLifeItem.openMyData. The intent is built from the
         * adapter's context, while the activity that starts it comes from getActivity().
         */
        public void openMyData() {
        	
            try {
            	
            	Intent intent = new Intent ( ScreenItemAdapter.this.getContext() , MyData_View.class );
                intent.putExtra( "token" , this.token );
                intent.putExtra( "idDeviceAccount" , this.deviceAccount.getDeviceAccountId() );
            	
            	this.getActivity().startActivityForResult( intent, 1 );
            	
            } catch ( Exception e ) {
            	e.printStackTrace ();
            } catch ( Throwable tw ) {
            	tw.printStackTrace ();
            }

        }

	};
		
}
