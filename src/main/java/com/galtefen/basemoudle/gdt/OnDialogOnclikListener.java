/*
 * Callback for the confirm button of the dialogs in UtilDialog.
 */
package com.galtefen.basemoudle.gdt;

public interface OnDialogOnclikListener {
    void confirm();
}
