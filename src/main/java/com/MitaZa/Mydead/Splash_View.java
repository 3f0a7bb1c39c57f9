/*
 * Splash activity that sets up the shared splash base with the Main class, a fresh AppConfig and
 * ResourceIds, and false.
 */
package com.MitaZa.Mydead;

import app.settings.AppConfig;
import app.settings.ResourceIds;

import com.MitaZa.Common.CustomActivity.CustomActivitySplashBase;

public class Splash_View extends CustomActivitySplashBase{

    public Splash_View(){
        super(Main.class, new AppConfig(), new ResourceIds(), false);
    }

}
