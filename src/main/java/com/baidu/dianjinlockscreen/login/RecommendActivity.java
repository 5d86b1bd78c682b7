/*
 * Screen for entering a referral code. The icon follows the logged-in account: QQ, WEIXIN or
 * SINA_WEIBO social types get their own pictures. Other social types, and no login, share a
 * default picture, and a non-social login gets the Baidu one. When logged in, a title with the
 * login reward is shown, otherwise a plain title. The invitation reward text is loaded in every
 * case.
 */
package com.baidu.dianjinlockscreen.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.utils.enums.SocialType;
import com.norvania.locksreen.provider.service.ServiceLocator;

public class RecommendActivity extends BaseActivity {

	// 提交推荐码
	static void submitRecommendCode(RecommendActivity activity, String code) {
		// The code is passed on as given; RecommendCodeStatusCallback handles the reply.
		ServiceLocator.statusService().redeemCode(activity, code, new RecommendCodeStatusCallback(activity));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recommend);
		hideHeader();

		ImageView iconImgView = (ImageView) findViewById(R.id.recommend_icon);
		if (SapiAccountManager.getInstance().isLogin()) {
			if (SapiAccountManager.getInstance().getSession().isSocialAccount()) {
				SocialType socialType = SapiAccountManager.getInstance().getSession().getSocialType();
				// Social types are compared by name rather than by enum identity.
				if (socialType.getName().equals(SocialType.QQ.getName())) {
					iconImgView.setImageResource(R.drawable.pic_qq_nor);
				} else if (socialType.getName().equals(SocialType.WEIXIN.getName())) {
					iconImgView.setImageResource(R.drawable.pic_weixin_nor);
				} else if (socialType.getName().equals(SocialType.SINA_WEIBO.getName())) {
					iconImgView.setImageResource(R.drawable.pic_weibo_nor);
				} else {
					iconImgView.setImageResource(R.drawable.pic_txyqm);
				}
			} else {
				iconImgView.setImageResource(R.drawable.pic_baidu_nor);
			}
			findViewById(R.id.recommend_title_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.recommend_title_tv).setVisibility(View.GONE);
			TextView login_award = (TextView) findViewById(R.id.login_award);
			AccountRewardManager.getInstance().loadReward(this, new RecommendLoginRewardTextCallback(this, login_award));
		} else {
			iconImgView.setImageResource(R.drawable.pic_txyqm);
			findViewById(R.id.recommend_title_ll).setVisibility(View.GONE);
			findViewById(R.id.recommend_title_tv).setVisibility(View.VISIBLE);
		}

		TextView recommend_award = (TextView) findViewById(R.id.recommend_award);
		// A separate loadReward call: if the reward is not cached yet, this and the login reward
		// call each start their own request.
		AccountRewardManager.getInstance().loadReward(this,
				new RecommendInvitationRewardTextCallback(this, recommend_award));

		findViewById(R.id.recommend_submit).setOnClickListener(new RecommendCodeClickListener(this));
		findViewById(R.id.recommend_skip).setOnClickListener(new RecommendSkipClickListener(this));

	}

}
