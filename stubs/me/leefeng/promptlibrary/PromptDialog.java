// Stand-in for me.leefeng:promptlibrary, which no registry here serves in the form called: a loading
// dialog with a spinner and a message.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a non-cancelable Android Dialog holding a spinner and message; each showLoading first
 * dismisses any dialog this object still holds.
 */
public class PromptDialog {
    private final Activity activity;
    private Dialog dialog;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String msg) {
        dismiss();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        layout.addView(text);
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
