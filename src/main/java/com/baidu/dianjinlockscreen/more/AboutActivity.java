/*
 * Shows a static about page. The version name from AppUtils fills the about_version text view.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.AppUtils;

/**
 * About the app: a static page with the version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text9);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.about_version)).setText(AppUtils.getVersionName(this));
    }
}
