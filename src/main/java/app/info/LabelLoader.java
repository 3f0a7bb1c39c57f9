/*
 * Two layers of resource ids: each abstract getter names one id of the concrete app, and each
 * concrete getter below them gives a shared dialog or screen a generic role name that forwards to
 * exactly one abstract getter, adding no logic of its own. Several generic names resolve to the
 * same abstract getter, and the static context feeds getLanguageId.
 */
package app.info;

import android.content.Context;

/**
 * The resource ids the shared screens, dialogs and services use. A subclass maps each abstract
 * getter onto the app's generated R; the getters below it serve the generic dialogs and screens
 * through the app's getter of the same role. The context handed over by setContext (and its other
 * names) is kept for the whole process, so services built without one can still read labels.
 */
public abstract class LabelLoader {

    /**
     * Static, so the value set through any instance is seen by every instance; it stays null until
     * setContext runs, and getLanguageId then fails with a NullPointerException.
     */
    public static Context context;

    public abstract int getMenuId();
    public abstract int getMessagePhotoId();
    public abstract int getMessageSendId();
    public abstract int getMessageTextId();
    public abstract int getMyDataId();
    public abstract int getMyDataCaptionId();
    public abstract int getNoId();
    public abstract int getPhotoId();
    public abstract int getPhotoChangeId();
    public abstract int getQuestionId();
    public abstract int getReconnectIconId();
    public abstract int getSaveId();
    public abstract int getTitleId();
    public abstract int getTitleDetailId();
    public abstract int getYesId();
    public abstract int getCustomDialogLayoutId();
    public abstract int getCapturePhotoFromLayoutId();
    public abstract int getHuaweiCheckLayoutId();
    public abstract int getStoreDialogLayoutId();
    public abstract int getWizardCloseLayoutId();
    public abstract int getMainLayoutId();
    public abstract int getMessageLayoutId();
    public abstract int getMyDataLayoutId();
    public abstract int getScreenLayoutId();
    public abstract int getSplashLayoutId();
    public abstract int getWsTaskDialogLayoutId();
    public abstract int getGpsAnimId();
    public abstract int getAppIdLanguageId();
    public abstract int getLoginAnimId();
    public abstract int getAboutId();
    public abstract int getAppNameId();
    public abstract int getAboutCaptionId();
    public abstract int getCaptureChooserCaptionId();
    public abstract int getGpsPositionBarId();
    public abstract int getClosingMessageId();
    public abstract int getGpsRequireBarId();
    public abstract int getLoginPasswordId();
    public abstract int getLoginBarId();
    public abstract int getLoginUserId();
    public abstract int getMainBarId();
    public abstract int getMyDataSaveCaptionId();
    public abstract int getMenuIconsId();
    public abstract int getSplashAboutDetailId();
    public abstract int getOptionsBarId();
    public abstract int getWsSendingErrorId();
    public abstract int getReconnectionBarId();
    public abstract int getCaptureCameraId();
    public abstract int getCaptureGalleryId();
    public abstract int getHuaweiLaterId();
    public abstract int getHuaweiMakeId();
    public abstract int getHuaweiNeverId();
    public abstract int getStoreGoId();
    public abstract int getStoreLaterId();
    public abstract int getWizardCloseNoId();
    public abstract int getWizardCloseYesId();
    public abstract int getDetailId();
    public abstract int getGpsPositionProgressId();
    public abstract int getGpsRequireIconId();
    public abstract int getListViewSheetId();
    public abstract int getLoginProgressId();
    public abstract int getLogoId();
    /**
     * The only abstract getter that takes an argument: the subclass picks the icon id from the
     * notification level.
     */
    public abstract int getNotificationIconFor(int notificationLevel);

    public int getSplashDetailId() { return getTitleDetailId(); }
    public int getScreenDetailId() { return getDetailId(); }
    /**
     * getScreenTitleId, getTitleViewId and getActionDialogTitleId all resolve to getTitleId, as
     * getScreenDetailId and getDetailViewId resolve to getDetailId, so those layouts must reuse
     * the same view ids.
     */
    public int getScreenTitleId() { return getTitleId(); }
    public int getScreenListId() { return getListViewSheetId(); }
    public int getMyDataImageId() { return getPhotoId(); }
    public int getMyDataImageButtonId() { return getPhotoChangeId(); }
    public int getSaveButtonId() { return getSaveId(); }
    public int getTitleViewId() { return getTitleId(); }
    public int getDetailViewId() { return getDetailId(); }
    public int getPhotoViewId() { return getMessagePhotoId(); }
    public int getListViewId() { return getListViewSheetId(); }
    public int getInputViewId() { return getMessageTextId(); }
    public int getSendButtonId() { return getMessageSendId(); }
    /**
     * The generic loading dialog reuses the login screen's ids: its layout is the web-service task
     * dialog, its image the login progress view and its animation the login animation.
     */
    public int getLoadingLayoutId() { return getWsTaskDialogLayoutId(); }
    public int getLoadingImageId() { return getLoginProgressId(); }
    public int getLoadingAnimationId() { return getLoginAnimId(); }
    public int getActionDialogLayoutId() { return getCustomDialogLayoutId(); }
    public int getActionDialogTitleId() { return getTitleId(); }
    public int getActionDialogMessageId() { return getQuestionId(); }
    public int getActionDialogConfirmId() { return getYesId(); }
    public int getActionDialogCancelId() { return getNoId(); }
    public int getSingleButtonLayoutId() { return getWizardCloseLayoutId(); }
    public int getSingleButtonPositiveId() { return getWizardCloseYesId(); }
    public int getSingleButtonNegativeId() { return getWizardCloseNoId(); }
    public int getTwoButtonLayoutId() { return getStoreDialogLayoutId(); }
    /**
     * Positive maps to the store dialog's later id and negative to its go id; swapping these two
     * lines swaps which button a caller of the generic getters wires up.
     */
    public int getTwoButtonPositiveId() { return getStoreLaterId(); }
    public int getTwoButtonNegativeId() { return getStoreGoId(); }
    public int getThreeButtonLayoutId() { return getHuaweiCheckLayoutId(); }
    /**
     * First, second and third are later, never and make in that order, not the order in which the
     * abstract getters are declared.
     */
    public int getThreeButtonFirstId() { return getHuaweiLaterId(); }
    public int getThreeButtonSecondId() { return getHuaweiNeverId(); }
    public int getThreeButtonThirdId() { return getHuaweiMakeId(); }
    public int getImageChoiceLayoutId() { return getCapturePhotoFromLayoutId(); }
    public int getImageChoiceFirstId() { return getCaptureCameraId(); }
    public int getImageChoiceSecondId() { return getCaptureGalleryId(); }
    public int getPickTitle() { return getCaptureChooserCaptionId(); }
    public int getErrorMessageId() { return getWsSendingErrorId(); }
    public int getSavedMessageId() { return getMyDataSaveCaptionId(); }

    public void setContext(Context aContext) {
        // Stores the application context, not the one passed in, so an activity handed over is not
        // kept alive after it is destroyed; each call replaces the value for every instance.
        context = aContext.getApplicationContext();
    }

    /**
     * The app's language id, sent with every web-service request.
     */
    public String getLanguageId() {
        // Reads the string whose id the subclass gives as the language id, through the shared
        // context; it fails if setContext has not run or the id is no string resource.
        return context.getString(getAppIdLanguageId());
    }
}
