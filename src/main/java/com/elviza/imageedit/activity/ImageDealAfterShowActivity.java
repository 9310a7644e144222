/*
 * Shows two pictures one above the other, loading each from a path or URL in the launching
 * intent's extras through GlideUtils, and closes when the back button is pressed. The static
 * getMimeType helper reads a file's leading bytes first, then its name, and falls back to
 * image/jpeg, so it never returns null.
 */
package com.elviza.imageedit.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.elviza.imageedit.R;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.Titlebar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Shows the picked picture (extra "before") above the processed one (extra "after").
 */
public class ImageDealAfterShowActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.activity_image_deal_after_show);
        Titlebar.initTitleBar(this);
        ImageView image_before = findViewById(R.id.image_before);
        ImageView image_after = findViewById(R.id.image_after);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GlideUtils.loadImageView(this, getIntent().getStringExtra("before"), image_before);
        GlideUtils.loadImageView(this, getIntent().getStringExtra("after"), image_after);
    }

    /**
     * The MIME type read from the file's first bytes (result files may have no extension), else
     * from its name, else image/jpeg.
     */
    public static String getMimeType(File file) {
        String mimeType = null;
        // guessContentTypeFromStream needs a stream that supports mark and reset, which the
        // BufferedInputStream wrapper adds; try-with-resources closes the file afterwards.
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            mimeType = URLConnection.guessContentTypeFromStream(in);
        } catch (Exception e) {
            // A missing or unreadable file is only logged, and the name-based guess below still
            // runs.
            LOG.e(Log.getStackTraceString(e));
        }
        // Example: a file named result.png whose header was not recognised gets image/png from its
        // extension; a name with no known extension ends as image/jpeg.
        if (mimeType == null) mimeType = URLConnection.guessContentTypeFromName(file.getName());
        return mimeType == null ? "image/jpeg" : mimeType;
    }
}
