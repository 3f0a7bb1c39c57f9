/*
 * Click handler on the checked enabled image that switches the flag to unchecked through
 * WizardCallbacks.setCheckedState, ignoring any failure.
 */
package com.MitaZa.Mydead;

import android.view.View;

public class CheckedClickListener implements View.OnClickListener
{
	public final WizardCallbacks callbacks;
	
	public CheckedClickListener(WizardCallbacks callbacks)
	{
		this.callbacks = callbacks;
	}
	
	@Override
	public void onClick(View v) {		
			
		try
		{
			this.callbacks.setCheckedState(false);
		}
		catch (Exception e)
		{			
		}
	}
}
