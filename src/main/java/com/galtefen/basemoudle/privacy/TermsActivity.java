/*
 * Shows the terms of use in the shared text layout, with the terms title and body strings.
 */
package com.galtefen.basemoudle.privacy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.util.Titlebar;

public class TermsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_text);
        // Styles the status bar before the text views are filled.
        Titlebar.initTitleBar(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.terms_title);
        ((TextView) findViewById(R.id.tv_content)).setText(R.string.terms_text);
    }
}
