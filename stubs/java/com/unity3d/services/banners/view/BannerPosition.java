// Stand-in for the Unity Ads banner API (an ad service, not rebuilt here).
package com.unity3d.services.banners.view;

public enum BannerPosition { BOTTOM_CENTER }
