/*
 * Defines SharedPreferences key names; interface fields are implicitly public, static and final.
 */
package com.galtefen.basemoudle.base;

public interface SPContanstans {
    /**
     * This is the only key whose value differs from its constant name.
     */
    public static final String GOLD_BEAN_LIST = "GoldBeanList";
    public static final String SP_DIALOG_UPLOAD = "SP_DIALOG_UPLOAD";
    public static final String SP_ONPAUSETIME = "SP_ONPAUSETIME";
    public static final String SP_NO_PERMISSION = "SP_NO_PERMISSION";

    public static final String ORDER_CODE = "ORDER_CODE";
    public static final String USER_INFO = "USER_INFO";

}
