/*
 * Supplies the page logic of BuyLife_Wizard to the wizard base class. restoreState binds the
 * controls, reads the id and modify flag from the intent, and creates the service, the picker and
 * the click listeners that share this object. isDataReady and performInitialLoad fetch and show an
 * existing entry, canGoForward and canSubmit validate, and saveData adds or updates. The enabled
 * flag is kept only as which check image is visible.
 */
package com.MitaZa.Mydead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.deviceaccount.BuyLifeService;
import app.imagepicker.ImagePicker;
import app.toast.ToastBase;

import com.MitaZa.Common.CustomActivity.CustomActivityWizardBase;

public class WizardCallbacks implements CustomActivityWizardBase.WizardCallback {
	public final BuyLife_Wizard wizard;

	public WizardCallbacks(BuyLife_Wizard wizard)
	{
		this.wizard = wizard;
	}
	
	@Override
	public void setPageLayoutIds(int[] mPageLayoutIds) {
		try
		{
			mPageLayoutIds[0] = R.id.step1;
	        mPageLayoutIds[1] = R.id.step2;
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}		
	}

	@Override
	public int resolveIcon(int code) {		
		return this.wizard.getWizard().getConfig().getNotificationIconFor(code);
	}

	@Override
	public Boolean isDataReady() {
		try
		{
			//load BuyLife
			if (this.wizard.isModify)
			{					
				//load buylife
				this.wizard.buyLife.getBuyLife(this.wizard.getWizard().getExternalCacheDir(), 
										    this.wizard.getToken(), 
										    this.wizard.getDeviceAccountId(), 
										    this.wizard.buyLifeId);			
			}
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public void performInitialLoad() {
		try
		{
			//set buylife data
			this.wizard.titleEdit.setText(this.wizard.buyLife.getTitle());			
			this.wizard.bodyEdit.setText(this.wizard.buyLife.getBody());
			this.wizard.lifeWonEdit.setText(String.valueOf(this.wizard.buyLife.getLifeWon()));
			
			//set enabled checkbox visual state
			if (this.wizard.buyLife.getEnabled())
			{
				this.wizard.enabledCheckImage.setVisibility(View.VISIBLE);
				this.wizard.enabledUncheckImage.setVisibility(View.GONE);
			}
			else
			{
				this.wizard.enabledCheckImage.setVisibility(View.GONE);
				this.wizard.enabledUncheckImage.setVisibility(View.VISIBLE);
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public Boolean canGoForward(int position, ToastBase toast) {		
		try
		{
			//check photo at page 1
			if (position == 1)
			{
				if (!this.wizard.hasPhoto)
				{
					toast.show(this.wizard.getBaseContext(), this.wizard.getResources().getString(R.string.buylife_photo_error_caption), Toast.LENGTH_LONG);					
					return false;
				}
			}
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public Boolean canGoBack(int position, ToastBase toast) {		
		return true;
	}

	@Override
	public Boolean canSubmit(int position, ToastBase toast) {		
		try
		{
			//last page
			if (position == 2)
			{			
				//Title
				if (this.wizard.titleEdit.getText().toString().trim().length() == 0)
				{
					toast.show(this.wizard.getBaseContext(), this.wizard.getResources().getString(R.string.buylife_title_error_caption), Toast.LENGTH_LONG);					
					return false;
				}
				
				//Body
				if (this.wizard.bodyEdit.getText().toString().trim().length() == 0)
				{
					toast.show(this.wizard.getBaseContext(), this.wizard.getResources().getString(R.string.buylife_body_error_caption), Toast.LENGTH_LONG);					
					return false;
				}
				
				//Lifewon
				if (this.wizard.lifeWonEdit.getText().toString().trim().length() == 0)
				{
					toast.show(this.wizard.getBaseContext(), this.wizard.getResources().getString(R.string.buylife_lifewon_error_caption), Toast.LENGTH_LONG);					
					return false;
				}
			}		
			
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		
		return false;
	}

	@Override
	public Boolean canExitPage(int position, ToastBase toast) {		
		return true;
	}

	@Override
	public Boolean saveData(String token, int deviceAccountId) {
		try
		{
			Boolean result;
					
			//enabled state
			Boolean enabled = (this.wizard.enabledCheckImage.getVisibility() == View.VISIBLE);			
			
			if (!this.wizard.isModify)
			{
				// Life-won is parsed with Integer.parseInt, so text such as "12a" or a value past
				// the int range throws, is printed, and the save returns false. Image bytes come
				// from the picker.
				result = this.wizard.buyLife.addBuyLife(this.wizard.getWizard().getExternalCacheDir(), 
						  this.wizard.getToken(), 
						  this.wizard.getDeviceAccountId(),
						  this.wizard.titleEdit.getText().toString(),
						  this.wizard.bodyEdit.getText().toString(),
						  Integer.parseInt(this.wizard.lifeWonEdit.getText().toString()),						  
						  enabled,
						  this.wizard.photoLoader.getImageBytes());
			}
			else
			{
				// Modify mode also passes buyLifeId, so the service updates that entry instead of
				// adding one.
				result = this.wizard.buyLife.updateBuyLife(this.wizard.getWizard().getExternalCacheDir(), 
						  this.wizard.getToken(), 
						  this.wizard.getDeviceAccountId(),
						  this.wizard.buyLifeId,						  
						  this.wizard.titleEdit.getText().toString(),
						  this.wizard.bodyEdit.getText().toString(),
						  Integer.parseInt(this.wizard.lifeWonEdit.getText().toString()),
						  enabled,
						  this.wizard.photoLoader.getImageBytes());
			}
			
			return result;				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Has no try/catch, so a missing view or intent failure reaches the caller. The other
	 * callbacks and listeners read the fields assigned here.
	 */
	@Override
	public void restoreState(Bundle savedInstanceState) {		
		//get Controls
		this.wizard.photoImage = (ImageView)this.wizard.getWizard().findViewById(R.id.photo);
		this.wizard.titleEdit = (EditText)this.wizard.getWizard().findViewById(R.id.titleTitle);
		this.wizard.bodyEdit = (EditText)this.wizard.getWizard().findViewById(R.id.titleBody);		    	
		this.wizard.lifeWonEdit = (EditText)this.wizard.getWizard().findViewById(R.id.titleLifeWon);
		this.wizard.enabledCheckImage = (ImageView)this.wizard.getWizard().findViewById(R.id.enabledCheck);
		this.wizard.enabledUncheckImage = (ImageView)this.wizard.getWizard().findViewById(R.id.enabledUnCheck);
		
		// get extra data (buylife id, modify flag)
		Intent intent = this.wizard.getIntent();		
		
		// Without extras, buyLifeId stays 0 and isModify keeps its value, false by default. With
		// extras but no idBuyLife key, buyLifeId likewise stays 0.
		if (intent.getExtras() != null)
		{
			//get BuyLife Id
			if (intent.getExtras().containsKey("idBuyLife"))
			{
				this.wizard.buyLifeId = intent.getExtras().getInt("idBuyLife");
			}
			
			//get is modify
			if (intent.getExtras().containsKey("isModify"))
			{
				this.wizard.isModify = intent.getExtras().getBoolean("isModify");
			}
			else
			{
				this.wizard.isModify = false;
			}
		}
		
		// get service
		this.wizard.buyLife = new BuyLifeService(this.wizard.getWizard().getCipher());

		// get photoloader		
		this.wizard.getConfig().setContext(this.wizard.getWizard().getBaseContext());
		// The config gets the base context first, so the picker receives a config that already
		// holds it. The callback routes the picked image to PhotoLoadedListener.
		this.wizard.photoLoader = new ImagePicker(240, 240, this.wizard.getWizard(), this.wizard.getWizard().getPreferences(), this.wizard.getWizard().getConfig());    	
		this.wizard.photoLoader.setCallback(new PhotoLoadedListener(this));		
		
		//attach events
		this.wizard.getWizard().findViewById(R.id.photochange).setOnClickListener(new PhotoChangeListener(this));
		
		// Each image's click switches to the other: clicking the checked image unchecks, and
		// clicking the unchecked one checks.
		this.wizard.getWizard().findViewById(R.id.enabledCheck).setOnClickListener(new CheckedClickListener(this));
		this.wizard.getWizard().findViewById(R.id.enabledUnCheck).setOnClickListener(new UncheckedClickListener(this));
	}
		
	public final void setCheckedState(Boolean checked)
	{
		if (checked)
		{
			this.wizard.enabledCheckImage.setVisibility(View.VISIBLE);
			this.wizard.enabledUncheckImage.setVisibility(View.GONE);
		}
		else
		{
			this.wizard.enabledCheckImage.setVisibility(View.GONE);
			this.wizard.enabledUncheckImage.setVisibility(View.VISIBLE);
		}
	}	
}
