/*
 * Click handler on the photo-change control that opens the wizard's photo picker with its source
 * dialog (direct false), ignoring any failure.
 */
package com.MitaZa.Mydead;

import android.view.View;

public class PhotoChangeListener implements View.OnClickListener
{
	public final WizardCallbacks callbacks;
	
	public PhotoChangeListener(WizardCallbacks callbacks)
	{
		this.callbacks = callbacks;
	}
	
	@Override
	public void onClick(View v) {
		try
		{
			this.callbacks.wizard.startPhotoSource(this.callbacks.wizard.getWizard(), false);
		}
		catch (Exception e)
		{			
		}
	}
}
