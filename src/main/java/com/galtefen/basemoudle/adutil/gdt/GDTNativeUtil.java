/*
 * Passes a native ad request straight to UtilAd.showCustomAd, with the arguments reordered to
 * container, activity, listener.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.gdt.UtilAd;

public class GDTNativeUtil {


    public static void showAD(Activity activity,
        ViewGroup adContainer, OnADLoadListener loadListener){
        UtilAd.showCustomAd(adContainer,activity,loadListener);
    }

}
