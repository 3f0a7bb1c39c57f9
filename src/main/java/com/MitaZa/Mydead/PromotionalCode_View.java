/*
 * Screen where the user types a promotional code, which is sent through DeviceAccountService for
 * the device account named in the launch intent. restoreState binds the code field and builds the
 * service, and checkAccess refuses an empty code. save sends the code with the token and account
 * id it receives, returning the service result, or false if the call throws.
 */
package com.MitaZa.Mydead;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.ToastBase;
import app.ui.ToastMessage;
import app.deviceaccount.DeviceAccountService;
import app.settings.AppConfig;
import app.settings.ResourceIds;

import com.MitaZa.Common.CustomActivity.CustomActivityABMBase;

/**
 * View for a single promotional code.
 * */
public class PromotionalCode_View extends CustomActivityABMBase{

    public TextView codeView;

    /**
     * Assigned directly in restoreState rather than through a setter, and read back through
     * getRedeemer in save.
     */
    public DeviceAccountService redeemer;

    public PromotionalCode_View(){
        super(R.layout.promotionalcodeview, new ToastMessage(), new AppConfig(), new ResourceIds(), false);

        this.setCallback(new CustomActivityABMBase.LoadSaveCallback(){

            @Override
            public void restoreState(Bundle savedInstanceState){
                // Used only when the intent carries the extra. Without it, setDeviceAccountId is
                // never called on the service.
                int idDeviceAccount = 0;

                setCodeView((TextView)getPromotionalActivity().findViewById(R.id.code));

                redeemer = new DeviceAccountService(getPromotionalActivity().getCipher(), getPromotionalActivity().getConfig());

                Intent intent = getIntent();

                if(intent.getExtras() != null){

                    if(intent.getExtras().containsKey("idDeviceAccount")){

                        idDeviceAccount = intent.getExtras().getInt("idDeviceAccount");

                        redeemer.setDeviceAccountId(idDeviceAccount);

                    }

                }

            }

            @Override
            public Boolean loadInBackground(){
                return true;
            }

            @Override
            public Boolean checkAccess(ToastBase toast){
                Boolean result = false;

                try{

                    // Only an empty string is rejected; the text is not trimmed, so a code of only
                    // spaces passes.
                    if(getCodeView().getText().toString().length() == 0){

                        toast.show(getBaseContext(), getResources().getString(R.string.promotionalcode_code_error_caption), Toast.LENGTH_LONG);

                    }else {

                        result = true;

                    }

                }catch(Exception e){

                    e.printStackTrace();

                }

                return result;
            }

            // Nothing is loaded in the background, so there is nothing to apply on success.
            @Override
            public void onLoadSuccess(){}

            @Override
            public Boolean save(String token, int deviceAccountId){

                try{

                    // Returns the service result; an exception is printed and falls through to
                    // return false.
                    return getRedeemer().setPromotionalCode(getPromotionalActivity().getExternalCacheDir(), token, deviceAccountId, getCodeView().getText().toString());

                }catch(Exception e){

                    e.printStackTrace();

                }

                return false;
            }

            @Override
            public int resolveCode(int code){
                return getPromotionalActivity().getConfig().getNotificationIconFor(code);
            }

        });

    }

    /**
     * Lets the anonymous callback reach the activity instead of itself.
     */
    public PromotionalCode_View getPromotionalActivity(){
        return this;
    }

    private TextView getCodeView(){
        return this.codeView;
    }

    private DeviceAccountService getRedeemer(){
        return this.redeemer;
    }

    private TextView setCodeView(TextView codeView){
        this.codeView = codeView;

        return this.codeView;
    }

}
