/*
 * Hosts a wizard activity whose page logic lives in WizardCallbacks, which the constructor
 * registers with the base class. The public fields hold the controls, the photo picker and the
 * BuyLifeService; WizardCallbacks fills them in restoreState, and the listener classes read and
 * write them. Photo work runs through photoLoader: startPhotoSource opens it, and activity and
 * permission results are forwarded back to it so it can deliver the picked image.
 */
package com.MitaZa.Mydead;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import app.deviceaccount.BuyLifeService;
import app.imagepicker.ImagePicker;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.ToastMessage;

import com.MitaZa.Common.CustomActivity.CustomActivityWizardBase;

public class BuyLife_Wizard extends CustomActivityWizardBase {
    public ImageView photoImage;
    public EditText titleEdit;
    public EditText bodyEdit;
    public EditText lifeWonEdit;
    public ImageView enabledCheckImage;
    public ImageView enabledUncheckImage;
    /**
     * Set true only by PhotoLoadedListener once an image arrives; canGoForward blocks leaving the
     * photo page while it is false.
     */
    public Boolean hasPhoto = false;
    public Boolean isModify = false;
    public int buyLifeId;
    public BuyLifeService buyLife;
    public ImagePicker photoLoader;
    
    public BuyLife_Wizard()
    {
        super(R.layout.buylifewizard, 2, R.id.movenext, R.id.moveback, R.id.finish, R.id.cancel, R.string.buylife_save_caption, new ToastMessage(), new AppConfig(), new ResourceIds(), false);   
        
        super.setWizardCallback(new WizardCallbacks(this));
    }    
    
    public BuyLife_Wizard getWizard()
    {
    	return this;
    }
    
    /**
     * With direct false the picker first shows its source choice dialog; with true it goes
     * straight to requesting an image. Failures are only printed.
     */
    public final void startPhotoSource(Activity self, Boolean direct) {
		try
		{		
			if (!direct) this.photoLoader.showSourceDialog(self);
			else this.photoLoader.requestImage(self);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		
		try
		{
			//passes the result to the photo loader
			this.photoLoader.onActivityResult(requestCode, resultCode, data);		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try
		{
			this.photoLoader.onPermissionResult(requestCode, permissions, grantResults);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    
}
