/*
 * Shows the account screen and wires its logout button. The avatar and name views are stored in
 * package-visible fields before AccountInfoManager starts loading, so the AccountInfoHandler made
 * with this activity can find them.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;

/**
 * The signed-in account: avatar, name and the logout button.
 */
public class AccountActivity extends BaseActivity {

    ImageView iconView;
    TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_title);
        setContentView(R.layout.activity_account);
        iconView = (ImageView) findViewById(R.id.account_icon);
        nameView = (TextView) findViewById(R.id.account_name);
        findViewById(R.id.logout_btn).setOnClickListener(new LogoutClickListener(this));
        AccountInfoManager.getInstance().loadAccountInfo(this, new AccountInfoHandler(this), false);
    }
}
