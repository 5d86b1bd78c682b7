/*
 * Login choice screen whose five buttons share one LoginButtonClickListener. The isFirst
 * preference picks one of two layouts. After first run a header is shown and the reward texts are
 * hidden. On first run the reward promotion is shown, with its amount filled in from
 * AccountRewardManager. When a login returns result 1001, the session uid, display name and
 * portrait go to the action service as a third-party login.
 */
package com.baidu.dianjinlockscreen.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.baidu.sapi2.SapiAccountManager;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.util.PrefsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *  
 */
public class LoginActivity extends BaseActivity {
	private View.OnClickListener clickListener = new LoginButtonClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		hideHeader();
		findViewById(R.id.login_qq_btn).setOnClickListener(clickListener);
		findViewById(R.id.login_weibo_btn).setOnClickListener(clickListener);
		findViewById(R.id.login_baidu_btn).setOnClickListener(clickListener);
		findViewById(R.id.to_main_tv).setOnClickListener(clickListener);
		findViewById(R.id.login_left_iv).setOnClickListener(clickListener);

		if (!PrefsUtils.getBoolean(this, "isFirst", true)) {
			findViewById(R.id.login_head_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.to_main_tv).setVisibility(View.GONE);
			findViewById(R.id.login_title).setVisibility(View.INVISIBLE);
			findViewById(R.id.login_rmb).setVisibility(View.INVISIBLE);
			findViewById(R.id.login_rmb_content).setVisibility(View.INVISIBLE);
			findViewById(R.id.login_hite).setVisibility(View.INVISIBLE);
			findViewById(R.id.login_horn_img).setVisibility(View.INVISIBLE);
			findViewById(R.id.login_text).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.login_head_rl).setVisibility(View.INVISIBLE);
			findViewById(R.id.to_main_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.login_title).setVisibility(View.VISIBLE);
			findViewById(R.id.login_rmb).setVisibility(View.VISIBLE);
			TextView rmbContent = (TextView) findViewById(R.id.login_rmb_content);
			rmbContent.setVisibility(View.VISIBLE);

			// LoginRewardTextCallback runs at once if the reward is cached, or after the request
			// returns; it is not called at all if the load fails or the flag is nonzero.
			AccountRewardManager.getInstance().loadReward(this, new LoginRewardTextCallback(this, rmbContent));
			findViewById(R.id.login_hite).setVisibility(View.VISIBLE);
			findViewById(R.id.login_horn_img).setVisibility(View.VISIBLE);
			findViewById(R.id.login_text).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1001) {
			String uid = SapiAccountManager.getInstance().getSession().uid;
			String displayName = SapiAccountManager.getInstance().getSession().displayname;
			/*
			 * SapiAccountManager.getInstance().getSession().extra
			 * 可以获取到返回的头像地址等信息
			 */
			try {
				// Request code 5 sends an empty portrait URL. Any other code reads social_portrait
				// from the session's extra JSON, and a JSONException there skips the login call
				// entirely.
				String headUrl = requestCode == 5 ? ""
						: new JSONObject(SapiAccountManager.getInstance().getSession().extra)
								.getString("social_portrait");
				ServiceLocator.actionService().thirdPartyLogin(this, uid, requestCode, displayName, headUrl,
						new LoginStatusCallback(this));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets result 1 before the default handling closes the activity.
			setResult(1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing is paired: startPage here, endPage in onPause, under the same page name.
		StatsAgent.startPage(this, "登录页面");
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.endPage(this, "登录页面");
	}
}
