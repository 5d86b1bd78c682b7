/*
 * Shows one web page from the "title" and "url" extras and reports it to StatsAgent as a named
 * page between onResume and onPause.
 */
package com.baidu.dianjinlockscreen;

import android.os.Bundle;

import com.baidu.dianjinlockscreen.util.StatsAgent;

public class WebActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has built base_layout; activity_web must contain R.id.webview,
        // which loadUrl looks up.
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        setHeaderTitle(title);
        loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.startPage(this, "Banner链接页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.endPage(this, "Banner链接页面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
