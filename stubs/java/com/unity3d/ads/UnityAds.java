// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here): it takes the listener and
// never has a video ready, so the app never shows one.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener aListener, boolean testMode) {
        listener = aListener;
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId);
    }
}
