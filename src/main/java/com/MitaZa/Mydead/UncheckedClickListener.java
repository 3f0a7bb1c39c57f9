/*
 * Click handler on the unchecked enabled image that switches the flag to checked through
 * WizardCallbacks.setCheckedState, ignoring any failure.
 */
package com.MitaZa.Mydead;

import android.view.View;

public class UncheckedClickListener implements View.OnClickListener
{
	public final WizardCallbacks callbacks;
	
	public UncheckedClickListener(WizardCallbacks callbacks)
	{
		this.callbacks = callbacks;
	}
	
	@Override
	public void onClick(View v) {
		
		try
		{
			this.callbacks.setCheckedState(true);
		}
		catch (Exception e)
		{			
		}
	}
}
