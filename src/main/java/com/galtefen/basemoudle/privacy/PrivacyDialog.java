package com.galtefen.basemoudle.privacy;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.galtefen.basemoudle.R;

/**
 * A plain dialog with a tips text (tv_privacy_tips) and two buttons (btn_exit, btn_enter). The
 * content is set here, so callers can look the views up and fill them in before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
    }
}
