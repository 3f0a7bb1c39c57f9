/*
 * Two-page wizard activity that collects a photo, a title and a body, then hands them to
 * OneEntityService to create an entity. The constructor sets up the base wizard and registers one
 * callback object. That callback's restoreState binds the views and builds the service and an
 * ImagePicker; when the picker delivers an image, it shows the bitmap, marks the photo as loaded
 * and moves forward a page. Leaving page 1 is blocked until that flag is set, and submitting from
 * page 2 needs a non-blank title and body. Activity and permission results are passed on to the
 * picker, so restoreState must have created it before they arrive.
 */
package com.MitaZa.Mydead;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.toast.ToastBase;
import app.imagepicker.ImagePicker;
import app.ui.ToastMessage;
import app.deviceaccount.OneEntityService;
import app.settings.AppConfig;
import app.settings.ResourceIds;

import com.MitaZa.Common.CustomActivity.CustomActivityWizardBase;

/**
 * Prompt the user for the information needed to write a new entity in the backend.
 * */
public class OneEntity_Wizard extends CustomActivityWizardBase{

    /**
     * Bound to R.id.photo in restoreState and filled by the picker callback; it is null until
     * then.
     */
    public ImageView photoView;

    public EditText titleField;

    public EditText bodyField;

    /**
     * Built in restoreState from the wizard's cipher, and used only by saveData.
     */
    public OneEntityService entitySaver;

    public ImagePicker photoLoader;

    /**
     * Starts false and is set to true only in onImageReady, so picking a replacement photo leaves
     * it true.
     */
    public Boolean photoLoaded;

    public OneEntity_Wizard(){

        // setPageLayoutIds below fills exactly two step ids, the same count as the 2 passed here.
        super(R.layout.oneentitywizard, 2, R.id.movenext, R.id.moveback, R.id.finish,
                R.id.cancel, R.string.oneentity_save_caption, new ToastMessage(),
                new AppConfig(), new ResourceIds(), false);

        // A Boolean, not a boolean, so it must be set here: getPhotoLoaded unboxes it in
        // canGoForward, and a null would throw there.
        this.photoLoaded = false;

        // The callback is an anonymous class, so it reaches the activity through getWizard()
        // rather than this.
        this.setWizardCallback(new CustomActivityWizardBase.WizardCallback() {

            @Override
            public void performInitialLoad(){


                try{

                    // Passing true goes straight to requestImage, skipping the source dialog that
                    // the change-photo button opens.
                    setPhotoLoading(getWizard(), true);

                }catch(Exception e){
                    e.printStackTrace();
                }catch(Throwable t){
                    t.printStackTrace();
                }

            }

            @Override
            public Boolean canGoForward(int currentPage, ToastBase toast){
                Boolean result = false;

                try{

                    // Example: on page 1 with no photo yet, the toast shows and false is returned.
                    // Once onImageReady sets the flag, the same call returns true.
                    if(currentPage == 1 && !getPhotoLoaded()){

                        toast.show(getBaseContext(), getResources().getString(R.string.oneentity_photo_error_caption), Toast.LENGTH_LONG);

                    } else {

                        result = true;

                    }

                }catch(Exception e){
                    e.printStackTrace();
                }catch(Throwable t){
                    t.printStackTrace();
                }

                return result;
            }

            @Override
            public Boolean canExitPage(int currentPage, ToastBase toast){
                return true;
            }

            @Override
            public Boolean canSubmit(int currentPage, ToastBase toast){
                Boolean result = false;

                try{

                    // Fields are checked only on page 2, and every other page may submit without
                    // checks.
                    if(currentPage == 2){

                        // Trimming rejects a title of only spaces. The text saved later is sent
                        // untrimmed.
                        if(getTitleField().getText().toString().trim().length() == 0){

                            toast.show(getBaseContext(), getResources().getString(R.string.oneentity_title_error_caption), Toast.LENGTH_LONG);

                        }else if(getBody().getText().toString().trim().length() == 0){

                            toast.show(getBaseContext(), getResources().getString(R.string.oneentity_body_error_caption), Toast.LENGTH_LONG);

                        }else {

                            result = true;

                        }

                    }else {

                        result = true;

                    }

                }catch(Exception e){
                    e.printStackTrace();
                }catch(Throwable t){
                    t.printStackTrace();
                }

                return result;
            }

            @Override
            public Boolean canGoBack(int currentPage, ToastBase toast){
                return true;
            }

            @Override
            public Boolean isDataReady(){
                return true;
            }

            @Override
            public Boolean saveData(String token, int deviceAccountId){
                Boolean result = false;

                try{

                    // Returns the service result as is; any exception leaves result false, so the
                    // wizard sees a failed save rather than a crash.
                    result = getEntitySaver().addOneEntity(getWizard().getExternalCacheDir(), getToken(), getDeviceAccountId(),
                            getTitleField().getText().toString(), getBody().getText().toString(),
                            getPhotoLoader().getImageBytes());

                }catch(Exception e){
                    e.printStackTrace();
                }catch(Throwable t){
                    t.printStackTrace();
                }

                return result;
            }

            @Override
            public int resolveIcon(final int code){
                // Maps the code to an icon through the wizard's config, as the other screens do.
                return getWizard().getConfig().getNotificationIconFor(code);
            }

            @Override
            public void restoreState(Bundle savedInstanceState){

                setPhoto((ImageView)getWizard().findViewById(R.id.photo));

                setTitleField((EditText)getWizard().findViewById(R.id.titleTitle));

                setBody((EditText)getWizard().findViewById(R.id.titleBody));

                setEntitySaver(new OneEntityService(getWizard().getCipher()));

                // Gives the config the base context before the picker below receives that config.
                getConfig().setContext(getWizard().getBaseContext());

                setPhotoLoader(new ImagePicker(240, 240, getWizard(),
                        getWizard().getPreferences(), getWizard().getConfig()));

                // The picker calls this once an image is ready; goToNextPage makes picking a photo
                // advance the wizard without pressing next.
                getPhotoLoader().setCallback(new ImagePicker.ImageCallback() {

                    @Override
                    public void onImageReady(Bitmap image){

                        getPhoto().setImageBitmap(image);

                        setPhotoLoaded(true);

                        getWizard().goToNextPage();

                    }

                });

                // The change-photo button opens the picker's source dialog; it runs later than
                // performInitialLoad's direct request.
                getWizard().findViewById(R.id.photochange).setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view){

                        try{

                            setPhotoLoading(getWizard(), false);

                        }catch(Exception e){
                        }

                    }

                });

            }

            @Override
            public void setPageLayoutIds(int[] layoutIds){

                try{

                    // The caller's array needs room for two ids; a shorter one throws, and the
                    // exception is printed with the array left partly filled.
                    layoutIds[0] = R.id.step1;
                    layoutIds[1] = R.id.step2;

                }catch(Exception e){
                    e.printStackTrace();
                }catch(Throwable t){
                    t.printStackTrace();
                }

            }


        });

    }

    private ImageView getPhoto(){
        return this.photoView;
    }

    private EditText getTitleField(){
        return this.titleField;
    }

    private EditText getBody(){
        return this.bodyField;
    }

    private OneEntityService getEntitySaver(){
        return this.entitySaver;
    }

    private ImagePicker getPhotoLoader(){
        return this.photoLoader;
    }

    private Boolean getPhotoLoaded(){
        return this.photoLoaded;
    }

    private ImageView setPhoto(ImageView photoView){
        this.photoView = photoView;

        return this.photoView;
    }

    private EditText setTitleField(EditText titleField){
        this.titleField = titleField;

        return this.titleField;
    }

    private EditText setBody(EditText bodyField){
        this.bodyField = bodyField;

        return this.bodyField;
    }

    private OneEntityService setEntitySaver(OneEntityService entitySaver){
        this.entitySaver = entitySaver;

        return this.entitySaver;
    }

    private ImagePicker setPhotoLoader(ImagePicker photoLoader){
        this.photoLoader = photoLoader;

        return this.photoLoader;
    }

    private Boolean setPhotoLoaded(Boolean photoLoaded){
        this.photoLoaded = photoLoaded;

        return this.photoLoaded;
    }

    /**
     * false shows the picker's source dialog, and true requests an image at once; exceptions are
     * printed, not rethrown.
     */
    public final void setPhotoLoading(final Activity activity, Boolean loading){

        try{

            if(!loading){

                getPhotoLoader().showSourceDialog(activity);

            }else {

                getPhotoLoader().requestImage(activity);

            }

        }catch(Exception e){

            e.printStackTrace();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){

        try{

            // Hands the result of the picker's launched activity back to it; if the picker is
            // still null, the exception is caught and printed.
            getPhotoLoader().onActivityResult(requestCode, resultCode, data);

        }catch(Exception e){

            e.printStackTrace();

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){

        try{

            // Lets the picker go on after the user answers its permission request.
            getPhotoLoader().onPermissionResult(requestCode, permissions, grantResults);

        }catch(Exception e){

            e.printStackTrace();

        }

    }

    /**
     * Gives inner classes a handle on the activity instance.
     */
    public OneEntity_Wizard getWizard(){
        return this;
    }

}
