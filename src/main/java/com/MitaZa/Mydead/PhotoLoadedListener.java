/*
 * Receives the picked image from ImagePicker, shows it in the wizard's photo view and sets
 * hasPhoto so the photo page can be passed, then advances to the next page.
 */
package com.MitaZa.Mydead;

import android.graphics.Bitmap;

import app.imagepicker.ImagePicker;

public class PhotoLoadedListener implements ImagePicker.ImageCallback {

	public final WizardCallbacks callbacks;
	
	public PhotoLoadedListener(WizardCallbacks callbacks)
	{
		this.callbacks = callbacks;
	}
	
	@Override
	public void onImageReady(Bitmap bitmap)
	{
		this.callbacks.wizard.photoImage.setImageBitmap(bitmap);
		this.callbacks.wizard.hasPhoto = true;
		
		//move to next page
		callbacks.wizard.getWizard().goToNextPage();
	}
}
