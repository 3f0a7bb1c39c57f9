// Stand-in for the Unity Ads banner API (an ad service, not rebuilt here): a loaded banner is a
// blank view handed to the listener; destroy takes it off the screen.
package com.unity3d.services.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.services.banners.view.BannerPosition;

public class UnityBanners {
    public static IUnityBannerListener listener;
    public static BannerPosition position;
    public static View banner;

    public static void setBannerListener(IUnityBannerListener aListener) {
        listener = aListener;
    }

    public static void setBannerPosition(BannerPosition aPosition) {
        position = aPosition;
    }

    public static void loadBanner(Activity activity, String placementId) {
        banner = new View(activity);
        listener.onUnityBannerLoaded(placementId, banner);
    }

    public static void destroy() {
        if (banner != null && banner.getParent() != null)
            ((ViewGroup) banner.getParent()).removeView(banner);
        banner = null;
    }
}
