/*
 * Visibility helpers; hiding uses GONE, so the view also gives up its layout space.
 */
package com.galtefen.basemoudle.util;

import android.view.View;

public class UiUtil {

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
