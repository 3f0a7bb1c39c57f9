package app.model;

import android.content.Context;

import app.events.Event;

import app.data.DataStore;

import com.MitaZa.Mydead.R;

import org.w3c.dom.Element;

public class MenuItem extends Event {

	private Boolean rightClick = false;
	private Boolean leftClick = false;
	private Boolean rightLongClick = false;

    /**
     * Constructor
     *
     * @param element
     */
	public MenuItem(Context context, DataStore dataStore, Element element, int index) {

        super(context, dataStore, element, index);

		rightClick = false;
		leftClick = false;
		rightLongClick = false;
		
		/*
		 * Init Objects
		 */
		initView(context, getIdType(), getIdIcon());
	}
	
	
	/**
	 * Init object view
	 * 
     * @param context
     * @param itemType
     * @param iconType
	 */
	public void initView(Context context, int itemType, int iconType) {
		
		/*
		 * Check the module type for asign view
		 */
		switch (itemTypeFor(getIdType())) {
		    // Only these five item types set rightClick; every other type, Unknown included,
		    // leaves all three click flags false.
		    case Folder:
		    	rightClick = true;
		    	break;
			case ShortCutSharing:
		    	rightClick = true;
		    	break;
		    case Number1:
		    	rightClick = true;
		    	break;
		    case MyData:
		    	rightClick = true;
		    	break;
		    case PromotionCode:
		    	rightClick = true;
		    	break;
			default:
				break;
		}
		
		/*
		 * Check the icon type for show the correct icon for the view
		 */
		switch (iconTypeFor(getIdIcon())) {
			// ShortCutSharing and Number1 leave the icon as set by the parent, and Number2 and
			// OneEntity fall to default and do the same.
			case NoIcon:
				setIcon(context.getResources().getDrawable(R.drawable.noicon));
				break;
		    case Information:
				setIcon(context.getResources().getDrawable(R.drawable.informationicon));
		    	break;
		    case ShortCutSharing:
		    	break;
		    case Mydead:
		    	setIcon(context.getResources().getDrawable(R.drawable.mydeadicon));
		    	break;
		    case Number1:
		    	break;
		    case PromotionalCode:
		    	setIcon(context.getResources().getDrawable(R.drawable.promotionalcodeicon));
		    	break;
		    case Help:
		    	setIcon(context.getResources().getDrawable(R.drawable.help1icon));
		    	break;
			default:
				break;
		}
	}
	
	
	/**
	 * Asign Icon type
	 * 
     * @param iconType
	 */
	public IconType iconTypeFor (int iconType) {
		
		// Code 7 has no case and, like any unlisted or negative code, maps to NoIcon.
		switch (iconType) {
		    case 1:
		    	return IconType.NoIcon;
		    case 2:
		    	return IconType.Number1;
		    case 3:
		    	return IconType.Number2;
		    case 4:
		    	return IconType.Help;
		    case 5:
		    	return IconType.Information;
		    case 6:
		    	return IconType.Mydead;
			case 8:
		    	return IconType.ShortCutSharing;
		    case 9:
		    	return IconType.PromotionalCode;
		    case 10:
		    	return IconType.OneEntity;
		}
		
		// Unknown icon codes show the blank icon rather than failing.
		return IconType.NoIcon;
		
	}
	
	
	/**
	 * Asign Module type
	 * 
     * @param itemType
	 */
	public ItemType itemTypeFor (int itemType) {
		
		// Codes are sparse and not in enum order; an unlisted code, such as 2, 3 or 5, gives
		// Unknown.
		switch (itemType) {
		    case 1:
		    	return ItemType.Vote;
		    case 4:
		    	return ItemType.Folder;
		    case 7:
		    	return ItemType.MyData;
		    case 23:
		    	return ItemType.Message;
		    case 10:
		    	return ItemType.NormalItem;
		    case 11:
		    	return ItemType.ProfilerItem;
		    case 19:
		    	return ItemType.PromotionCode;
		    case 20:
		    	return ItemType.ShortCutSharing;
		    case 25:
		    	return ItemType.Contact;
		    case 26:
		    	return ItemType.OneEntity;
		    case 37:
		    	return ItemType.HelpInitMain;
		    case 38:
		    	return ItemType.HelpInitSearch;
		    case 39:
		    	return ItemType.HelpInitNotification;
		    case 40:
		    	return ItemType.HelpInitProfiler;
		    case 41:
		    	return ItemType.HelpInitHeart;
		    case 44:
		    	return ItemType.MainSpace;
		    case 45:
		    	return ItemType.HelpInitMainPhoto;
		    case 46:
		    	return ItemType.AppSocial;
		    case 47:
		    	return ItemType.ContactByAdvertising;
		    case 48:
		    	return ItemType.DeathLife;
		    case 49:
		    	return ItemType.DeathSocial;
		    case 50:
		    	return ItemType.Goals;		    		    	
		    case 51:
		    	return ItemType.BuyLife;
		    case 52:
		    	return ItemType.BuyLifeAdd;		    	
		}
		
		// Callers must handle Unknown for any code the server adds later.
		return ItemType.Unknown;
		
	}


	/**
	 * Return itemType
	 */
	public ItemType getItemType() {
		// Computed on each call from getIdType(), so it follows any later change to the parent's
		// type id.
		return itemTypeFor(getIdType());
	}
	

	/**
	 * Icon type Enum
	 * 
	 * NoIcon (1) = Blank Icon
	 * Number1 (2) Number 1 Icon
	 * Number2 (3) = Number 2 Icon
	 * Help (4) = Help Icon
	 * Information (5) = Information Icon
	 * Mydead (6) = Mydead Icon
	 * ShortCutSharing (8) = Shortcut sharing Icon
	 * PromotionalCode (9) = Promotional code Icon
	 * OneEntity (10) = OneEntity Icon
	 * 
	 */
	public static enum IconType {
		
		NoIcon,
		Number1,
		Number2,
		Help,
		Information,
		Mydead,
		ShortCutSharing,
		PromotionalCode,
		OneEntity;
		
	}

	
	/**
	 * Item type Enum
	 * 
	 * Vote (1) = Vote module
	 * Folder (4) = Folder module
	 * MyData (7) = MyData module
	 * ProfilerItem (11) = Profiler Item module
	 * PromotionCode (19) = Promotion code module
	 * ShortcutSharing (20) = Shortcut sharing module
	 * Message (23) = Profiler Item Message
	 * OneEntity (26) = OneEntity module
	 * Contact (25) = Normal contact module
	 * NormalItem (10) = Normal Profiler Item
	 * HelpInitMain (37) = Main Help
	 * HelpInitSearch (38) = Search Help
	 * HelpInitNotification (39) = Notification Help
	 * HelpInitProfiler (40) = Profiler Help
	 * HelpInitHeart (41) = Heart Life
	 * MainSpace (44) = Main Space
	 * HelpInitMainPhoto (45) = Help for the Photo
	 * AppSocial (46) = AppSocial Module
	 * ContactByAdvertising (47) = ContactByAdvertising Module
	 * DeathLife (48) = DeathLife Module
	 * DeathSocial (49) = DeathSocial Module
	 * Goals (50) = Goals Module
     * BuyLife (51) = BuyLife Module
     *  BuyLifeAdd (52) = BuyLifeAdd Module
	 * 
	 */
	public static enum ItemType {
		
		Vote,
		Folder,
		MyData,
		NormalItem,
		/**
		 * Number1 and Number2 are never returned by itemTypeFor, so only direct use of the enum
		 * reaches them.
		 */
		Number1,
		Number2,
		ProfilerItem,
		PromotionCode,
		ShortCutSharing,
		Message,
		OneEntity,
		Contact,
		HelpInitMain,
		HelpInitSearch,
		HelpInitHeart,
		HelpInitNotification,
		HelpInitProfiler,
		MainSpace,
		HelpInitMainPhoto,
		AppSocial,
		ContactByAdvertising,
		DeathLife,
		DeathSocial,
		Goals,
		BuyLife,
		BuyLifeAdd,
		/**
		 * Returned by itemTypeFor for any code without a mapping.
		 */
		Unknown;
		
	}

}
