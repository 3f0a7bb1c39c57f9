/*
 * Shows a contact form whose load and save behaviour is handed to the base activity as an
 * anonymous callback built in the constructor. restoreState looks up the four text controls and
 * creates the ContactService with the activity's cipher. checkAccess validates the form, and save
 * passes the field texts to ContactService.addContact. There is nothing to fetch, so
 * loadInBackground always reports success.
 */
package com.MitaZa.Mydead;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.deviceaccount.ContactService;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.ui.ToastMessage;
import app.toast.ToastBase;

import com.MitaZa.Common.CustomActivity.CustomActivityABMBase;

public class Contact_View extends CustomActivityABMBase {
    public TextView titleText;
    public TextView bodyText;
    public TextView emailText;
    public TextView phoneText;    
    public ContactService contact;
    
    /**
     * Passes the contact view layout and new toast, config and resource-id helpers to the base
     * activity.
     */
    public Contact_View()
    {
        super(R.layout.contactview, new ToastMessage(), new AppConfig(), new ResourceIds(), false);
       
        //set Activity service
        super.setCallback(new CustomActivityABMBase.LoadSaveCallback () {
        	
        	@Override
        	public Boolean loadInBackground() {				
        		return true;
        	}
        	
        	@Override
        	public void onLoadSuccess() {
        		
        	}
    		
    		// Checks run in order and stop at the first failure with a long toast. Title and body
    		// must be non-empty; they are not trimmed, so spaces alone pass. A non-empty email
    		// must contain '@', so "a@" passes while "abc" fails. Phone is not checked, and any
    		// exception yields false.
    		@Override
    		public Boolean checkAccess(ToastBase toast) {
    			
    			try
    			{
    				//check title before save
        			if (titleText.getText().toString().length() == 0)
            		{
            			toast.show(getBaseContext(), getResources().getString(R.string.contact_title_error_caption), Toast.LENGTH_LONG);            			            			            			            
            			return false;
            		}
        			
        			//check body
        			if (bodyText.getText().toString().length() == 0)
            		{
            			toast.show(getBaseContext(), getResources().getString(R.string.contact_body_error_caption), Toast.LENGTH_LONG);            			            			            			            
            			return false;
            		}
        			
        			//if exists an email, should have an @
        			if (emailText.getText().toString().length() > 0)
        			{
        				if (!emailText.getText().toString().contains("@"))
        				{
        					toast.show(getBaseContext(), getResources().getString(R.string.contact_email_error_caption), Toast.LENGTH_LONG);            			            			            			            
                			return false;
        				}
        			}        			
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    				return false;
    			}
    			    			    			
    			return true;
    		}
    		
    		@Override
    		public Boolean save(String token, int deviceAccountId) {
    			try
    			{
    				//save contact data
        			// Takes the token and account id passed to save. An exception is logged and
        			// reported as a failed save.
        			return contact.addContact(getSelf().getExternalCacheDir(),
        			    					     token,
        			    					     deviceAccountId,
        			    					     titleText.getText().toString(),
        			    					     bodyText.getText().toString(),
        			    					     emailText.getText().toString(),
        			    					     phoneText.getText().toString());        			        			            					
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    			
    			return false;
    		}
    		
    		// Must run before checkAccess and save, which read these controls and the contact
    		// service; until then those fields are null.
    		@Override
    		public void restoreState(Bundle savedInstanceState) {
    			
    			//find controls
        		titleText = (TextView)getSelf().findViewById(R.id.contacttitle);    		    		    		
        		bodyText = (TextView)getSelf().findViewById(R.id.body);
        		emailText = (TextView)getSelf().findViewById(R.id.email);
        		phoneText = (TextView)getSelf().findViewById(R.id.phone);                
                        		
        		// get contact object
                contact = new ContactService(getSelf().getCipher());
    		}

    		// Maps a code to a notification icon through the activity's config.
    		@Override
    		public int resolveCode(int code) {    			
    			return getSelf().getConfig().getNotificationIconFor(code);
    		}
    	});    
    }   
    
    /**
     * Lets the anonymous callback reach this activity, since "this" inside it refers to the
     * callback.
     */
    public Contact_View getSelf()
    {
    	return this;
    }
};
