/*
 * Screen activity built on the shared screen base. It supplies a ScreenItemAdapter, a
 * DeviceAccountService and a listener that maps codes to notification icons.
 */
package com.MitaZa.Mydead;

import android.os.Bundle;

import app.ui.ToastMessage;
import app.model.ScreenItemAdapter;
import app.deviceaccount.DeviceAccountService;
import app.settings.AppConfig;
import app.settings.ResourceIds;
import app.webservice.BaseWebService;

import com.MitaZa.Common.CustomActivity.CustomActivityScreenBase;

public class Screen_View extends CustomActivityScreenBase{

    public Screen_View(){

        super(new ToastMessage(), new AppConfig(), new ResourceIds(), false);

        // The service shares the base's cipher and config, so both must be readable once the super
        // call returns.
        this.init(new ScreenItemAdapter(), new DeviceAccountService(this.getCipher(), this.getConfig()));

        // Icons resolve as on the other screens; nothing else needs restoring or caching here.
        this.ienListener = new ScreenListener() {
            @Override
            public int resolveIcon(int code) {
                return getConfig().getNotificationIconFor(code);
            }

            @Override
            public void onRestore(Bundle info) {
            }

            @Override
            public void onCacheLoaded(BaseWebService dataSource) {
            }
        };

    }

}
