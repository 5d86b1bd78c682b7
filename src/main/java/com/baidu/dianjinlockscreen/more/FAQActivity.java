/*
 * Shows the static FAQ page.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;

/**
 * Frequently asked questions, a static page.
 */
public class FAQActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text8);
        setContentView(R.layout.activity_faq);
    }
}
