/*
 * Collects the feedback text and contact from two fields and sends them through the misc service.
 * FeedBackCallback, made with this activity, handles the reply.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.service.ServiceLocator;

/**
 * Sends the user's feedback text and contact to the server.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text7);
        setContentView(R.layout.activity_feedback);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on each tap, so the text sent is the text showing at that moment.
        String content = ((EditText) findViewById(R.id.feedback_content)).getText().toString();
        String contact = ((EditText) findViewById(R.id.feedback_contact)).getText().toString();
        ServiceLocator.miscService().submitFeedback(this, content, contact, new FeedBackCallback(this));
    }
}
