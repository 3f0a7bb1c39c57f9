/*
 * Maps the app's generated R resource constants onto the getters declared by LabelLoader, so code
 * written against LabelLoader can find this app's layouts, views, drawables and strings. Each
 * public int field is copied from an R constant when an instance is built. Each field-backed
 * getter returns the field's current value rather than the constant, so reassigning a field on an
 * instance changes what its getter reports. getNotificationIconFor is the only getter that
 * computes its answer: it picks a drawable from a notification level instead of reading a field.
 */
package app.settings;

import app.info.LabelLoader;
import com.MitaZa.Mydead.R;

public class ResourceIds extends LabelLoader {
    // Layout ids
    public int layoutWsTaskDialog = R.layout.wstaskdialog;
    public int layoutMain = R.layout.main;
    public int layoutCustomDialog = R.layout.customdialog;
    public int layoutSplash = R.layout.splash;
    public int layoutMyData = R.layout.mydataview;
    public int layoutScreen = R.layout.screenview;
    public int layoutMessage = R.layout.messageview;
    public int layoutCapturePhotoFrom = R.layout.customdialogcapturephotofrom;
    public int layoutWizardClose = R.layout.customdialogwizardclose;
    public int layoutHuaweiCheck = R.layout.customdialoghuaweicheck;
    public int layoutStoreDialog = R.layout.customdialognujosystemsstore;
    // Item ids
    public int idLoginProgress = R.id.loginprogress;
    public int idMenu = R.id.menu;
    public int idListViewSheet = R.id.listviewsheet1;
    public int idOptionsBar = R.id.baroptions;
    public int idReconnectionBar = R.id.barreconnection;
    public int idReconnectIcon = R.id.reconnecticon;
    public int idLoginBar = R.id.barlogin;
    public int idLogo = R.id.logo;
    public int idMyData = R.id.mydata;
    public int idMyDataCaption = R.id.mydata_caption;
    public int idAbout = R.id.about;
    public int idAboutCaption = R.id.about_caption;
    public int idTitle = R.id.title;
    public int idQuestion = R.id.question;
    public int idYes = R.id.yes;
    public int idNo = R.id.no;
    public int idTitleDetail = R.id.title_detail;
    public int idPhoto = R.id.photo;
    public int idPhotoChange = R.id.photochange;
    public int idSave = R.id.save;
    public int idDetail = R.id.detail;
    public int idMessageText = R.id.messagetext;
    public int idMessageSend = R.id.messagesend;
    public int idMessagePhoto = R.id.messagephoto;
    public int idMainBar = R.id.barmain;
    public int idCaptureCamera = R.id.customdialogcapturephotofrom_camera;
    public int idCaptureGallery = R.id.customdialogcapturephotofrom_gallery;
    public int idMenuIcons = R.id.menuicons;
    public int idWizardCloseYes = R.id.customdialogwizardclose_yes;
    public int idWizardCloseNo = R.id.customdialogwizardclose_no;
    public int idHuaweiLater = R.id.customdialoghuaweicheck_later;
    public int idHuaweiNever = R.id.customdialoghuaweicheck_never;
    public int idHuaweiMake = R.id.customdialoghuaweicheck_make;
    public int idGpsRequireBar = R.id.bargpsrequire;
    public int idGpsRequireIcon = R.id.gpsrequireicon;
    public int idGpsPositionBar = R.id.bargpsgettingposition;
    public int idGpsPositionProgress = R.id.gpsgettingpositionprogress;
    public int idStoreLater = R.id.customdialognujosystemsstore_later;
    public int idStoreGo = R.id.customdialognujosystemsstore_gostore;
    // Drawables
    public int drawableLoginAnim = R.drawable.loginanim;
    public int drawableGpsAnim = R.drawable.gpsanim;
    // Strings ids
    public int stringLoginUser = R.string.general_login_user;
    public int stringLoginPassword = R.string.general_login_password;
    public int stringClosingMessage = R.string.general_closing_message;
    public int stringAppName = R.string.app_name;
    public int stringAppIdLanguage = R.string.app_idlanguage;
    public int stringSplashAboutDetail = R.string.splash_about_detail;
    public int stringWsSendingError = R.string.ws_sending_error;
    public int stringMyDataSaveCaption = R.string.mydata_save_caption;
    public int stringCaptureChooserCaption = R.string.customdialogcapturephotofrom_chooser_caption;

    // Customized ids
    @Override
    public int getMenuId() {
        return idMenu;
    }

    @Override
    public int getMessagePhotoId() {
        return idMessagePhoto;
    }

    @Override
    public int getMessageSendId() {
        return idMessageSend;
    }

    @Override
    public int getMessageTextId() {
        return idMessageText;
    }

    @Override
    public int getMyDataId() {
        return idMyData;
    }

    @Override
    public int getMyDataCaptionId() {
        return idMyDataCaption;
    }

    @Override
    public int getNoId() {
        // The generic yes and no ids are separate fields from the pair returned by
        // getWizardCloseYesId and getWizardCloseNoId, so changing one pair leaves the other
        // untouched.
        return idNo;
    }

    @Override
    public int getPhotoId() {
        // getPhotoId and getPhotoChangeId return different fields, idPhoto and idPhotoChange. The
        // message view's photo has its own id, returned by getMessagePhotoId.
        return idPhoto;
    }

    @Override
    public int getPhotoChangeId() {
        return idPhotoChange;
    }

    @Override
    public int getQuestionId() {
        return idQuestion;
    }

    @Override
    public int getReconnectIconId() {
        return idReconnectIcon;
    }

    @Override
    public int getSaveId() {
        return idSave;
    }

    @Override
    public int getTitleId() {
        return idTitle;
    }

    @Override
    public int getTitleDetailId() {
        return idTitleDetail;
    }

    @Override
    public int getYesId() {
        return idYes;
    }

    // Customized layout ids
    @Override
    public int getCustomDialogLayoutId() {
        // From here the getters return layout ids from R.layout rather than view ids, through
        // getWsTaskDialogLayoutId.
        return layoutCustomDialog;
    }

    @Override
    public int getCapturePhotoFromLayoutId() {
        return layoutCapturePhotoFrom;
    }

    @Override
    public int getHuaweiCheckLayoutId() {
        return layoutHuaweiCheck;
    }

    @Override
    public int getStoreDialogLayoutId() {
        return layoutStoreDialog;
    }

    @Override
    public int getWizardCloseLayoutId() {
        return layoutWizardClose;
    }

    @Override
    public int getMainLayoutId() {
        return layoutMain;
    }

    @Override
    public int getMessageLayoutId() {
        return layoutMessage;
    }

    @Override
    public int getMyDataLayoutId() {
        return layoutMyData;
    }

    @Override
    public int getScreenLayoutId() {
        return layoutScreen;
    }

    @Override
    public int getSplashLayoutId() {
        return layoutSplash;
    }

    @Override
    public int getWsTaskDialogLayoutId() {
        return layoutWsTaskDialog;
    }

    // Customized drawable ids
    @Override
    public int getGpsAnimId() {
        return drawableGpsAnim;
    }

    @Override
    public int getAppIdLanguageId() {
        // Although it sits with the drawable getters, this returns a string resource id.
        // getAppNameId, getCaptureChooserCaptionId and the other getters backed by a string field
        // also return string ids.
        return stringAppIdLanguage;
    }

    @Override
    public int getLoginAnimId() {
        return drawableLoginAnim;
    }

    @Override
    public int getAboutId() {
        return idAbout;
    }

    @Override
    public int getAppNameId() {
        return stringAppName;
    }

    @Override
    public int getAboutCaptionId() {
        return idAboutCaption;
    }

    @Override
    public int getCaptureChooserCaptionId() {
        return stringCaptureChooserCaption;
    }

    @Override
    public int getGpsPositionBarId() {
        // The GPS position bar and its progress view come from two getters, this one and
        // getGpsPositionProgressId. Likewise, getGpsRequireBarId pairs with getGpsRequireIconId.
        return idGpsPositionBar;
    }

    @Override
    public int getClosingMessageId() {
        return stringClosingMessage;
    }

    @Override
    public int getGpsRequireBarId() {
        return idGpsRequireBar;
    }

    @Override
    public int getLoginPasswordId() {
        return stringLoginPassword;
    }

    @Override
    public int getLoginBarId() {
        return idLoginBar;
    }

    @Override
    public int getLoginUserId() {
        return stringLoginUser;
    }

    @Override
    public int getMainBarId() {
        return idMainBar;
    }

    @Override
    public int getMyDataSaveCaptionId() {
        return stringMyDataSaveCaption;
    }


    @Override
    public int getMenuIconsId() {
        return idMenuIcons;
    }

    @Override
    public int getSplashAboutDetailId() {
        return stringSplashAboutDetail;
    }


    @Override
    public int getOptionsBarId() {
        return idOptionsBar;
    }

    @Override
    public int getWsSendingErrorId() {
        return stringWsSendingError;
    }

    @Override
    public int getReconnectionBarId() {
        // The reconnection bar's icon is a separate view id, returned by getReconnectIconId.
        return idReconnectionBar;
    }

    @Override
    public int getCaptureCameraId() {
        // The camera and gallery choices have separate view ids, so each can be told apart when
        // looked up. The related caption from getCaptureChooserCaptionId is a string id, not a
        // view.
        return idCaptureCamera;
    }

    @Override
    public int getCaptureGalleryId() {
        return idCaptureGallery;
    }

    @Override
    public int getHuaweiLaterId() {
        // This dialog's three choices, later, make and never, come from three separate fields, so
        // each choice can be distinguished.
        return idHuaweiLater;
    }

    @Override
    public int getHuaweiMakeId() {
        return idHuaweiMake;
    }

    @Override
    public int getHuaweiNeverId() {
        return idHuaweiNever;
    }

    @Override
    public int getStoreGoId() {
        return idStoreGo;
    }

    @Override
    public int getStoreLaterId() {
        return idStoreLater;
    }

    @Override
    public int getWizardCloseNoId() {
        return idWizardCloseNo;
    }

    @Override
    public int getWizardCloseYesId() {
        return idWizardCloseYes;
    }

    @Override
    public int getDetailId() {
        return idDetail;
    }

    @Override
    public int getGpsPositionProgressId() {
        return idGpsPositionProgress;
    }

    @Override
    public int getGpsRequireIconId() {
        return idGpsRequireIcon;
    }

    @Override
    public int getListViewSheetId() {
        return idListViewSheet;
    }

    @Override
    public int getLoginProgressId() {
        return idLoginProgress;
    }

    @Override
    public int getLogoId() {
        return idLogo;
    }

    @Override
    public int getNotificationIconFor(int notificationLevel) {
        // Levels 2 and 101 map to the inverted notification icon, and every other level gets -1,
        // which is negative while the app's generated resource ids are positive. For example,
        // level 2 returns R.drawable.notificationiconinvert while level 1 returns -1, so callers
        // must test for -1 before using the value as a drawable.
        if (notificationLevel == 2 || notificationLevel == 101)
            return R.drawable.notificationiconinvert;
        else
            return -1;
    }
}
