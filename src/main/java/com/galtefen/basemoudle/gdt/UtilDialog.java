package com.galtefen.basemoudle.gdt;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class UtilDialog {

    /**
     * Asks before leaving; 退出 finishes the activity.
     */
    public static void showExitAppDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出应用吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .show();
    }

    /**
     * The confirm button calls listener.confirm(); the cancel button only closes the dialog.
     */
    public static void showWarningDialog(Activity activity, String cancel, String confirm, String msg,
                                         OnDialogOnclikListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm, (dialog, which) -> listener.confirm())
                .show();
    }
}
