/*
 * Shows image URLs in a full-screen, swipeable dialog. The single-URL and list overloads wrap
 * their input and fall through to the three-argument show, which inflates the layout, gives the
 * ViewPager an ImgPagerAdapter holding the URLs and this dialog, jumps to the requested page,
 * stretches the window to the display size and shows it.
 */
package com.dorronia.image.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.dorronia.image.R;

import java.util.ArrayList;
import java.util.List;

public class ImgDialog extends Dialog {
    public ImgDialog(Context context) {
        super(context, R.style.dialog_no_anim);
    }

    public static ImgDialog show(Context context, String url) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        return show(context, urls);
    }

    public static ImgDialog show(Context context, List<String> urls) {
        return show(context, urls, 0);
    }

    public static ImgDialog show(Context context, List<String> urls, int position) {
        final ImgDialog dialog = new ImgDialog(context);
        View view = View.inflate(context, R.layout.img_dialog, null);
        ViewPager vp = view.findViewById(R.id.viewpager);
        vp.setAdapter(new ImgPagerAdapter(context, urls, dialog));
        // Set after the adapter, because ViewPager ignores a current-item request while it has no
        // adapter.
        vp.setCurrentItem(position);
        dialog.setContentView(view);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width and height take the display's pixel size, so the dialog covers the whole screen.
        params.width = display.getWidth();
        params.height = display.getHeight();
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        return dialog;
    }
}
