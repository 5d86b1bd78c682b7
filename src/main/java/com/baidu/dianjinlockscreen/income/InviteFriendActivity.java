/*
 * Shows the user's invite code, QR image and invite text, and offers a share dialog at the bottom
 * of the screen. onCreate binds the views and requests the code, keeping the loading view up until
 * InviteCodeCallback stores the reply in inviteCode and calls showInviteCode. The invite button
 * gets its listener only once a code has arrived, and it opens the share dialog, whose four
 * buttons all go to one ShareClickListener.
 */
package com.baidu.dianjinlockscreen.income;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.util.PriceHighlighter;
import com.baidu.dianjinlockscreen.util.StatsAgent;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.bean.InviteCodeBean;
import com.norvania.locksreen.provider.service.UserService;

public class InviteFriendActivity extends BaseActivity {
    InviteCodeBean inviteCode;
    TextView inviteContentView;
    TextView codeView;
    ImageView qrImageView;
    TextView inviteButton;
    /**
     * Replaced by showShareDialog on each call and read by ShareClickListener to dismiss the
     * dialog.
     */
    Dialog shareDialog;

    /**
     * One listener instance serves every button of every share dialog and tells them apart by view
     * id.
     */
    View.OnClickListener shareClickListener = new ShareClickListener(this);

    /**
     * A new dialog is built on every call, so only the latest one stays reachable through
     * shareDialog.
     */
    static void showShareDialog(InviteFriendActivity activity) {
        activity.shareDialog = new Dialog(activity, R.style.FullHeightDialog);
        activity.shareDialog.setContentView(R.layout.dialog_share_layout);
        activity.shareDialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = activity.shareDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity with full width and wrapped height places the dialog as a sheet along the
        // bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度

        dialogWindow.setAttributes(lp);

        activity.shareDialog.show();
        activity.shareDialog.findViewById(R.id.share_close).setOnClickListener(activity.shareClickListener);
        activity.shareDialog.findViewById(R.id.share_wx_friend_circle).setOnClickListener(activity.shareClickListener);
        activity.shareDialog.findViewById(R.id.share_wx_friend).setOnClickListener(activity.shareClickListener);
        activity.shareDialog.findViewById(R.id.share_sina).setOnClickListener(activity.shareClickListener);
    }

    static void showInviteCode(InviteFriendActivity activity) {
        // With no code stored nothing changes, and the invite button stays without a listener.
        if (activity.inviteCode != null) {
            // The code and description pass through PriceHighlighter, and the QR image is handed
            // to ImageLoader by its qrc_url.
            activity.codeView.setText(PriceHighlighter.highlightPrices(activity.inviteCode.code, activity));
            ImageLoader.getInstance().display(activity.inviteCode.qrc_url, activity.qrImageView);
            activity.inviteContentView.setText(PriceHighlighter.highlightPrices(activity.inviteCode.inv_desc,
                    activity));
            activity.inviteButton.setOnClickListener(new InviteShareClickListener(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getString(R.string.app_name));
        setContentView(R.layout.activity_invite_friend);
        inviteContentView = (TextView) findViewById(R.id.inviteContent);
        codeView = (TextView) findViewById(R.id.invite_code);
        qrImageView = (ImageView) findViewById(R.id.invite_img);
        inviteButton = (TextView) findViewById(R.id.invite_btn);
        loadInviteCode();
    }

    /**
     * A retry repeats the invite code request after the base class's own retry handling.
     */
    @Override
    public final void retryLoading() {
        super.retryLoading();
        loadInviteCode();
    }

    private void loadInviteCode() {
        showLoading();
        UserService.getInviteCode(this, new InviteCodeCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsAgent.startPage(this, "邀请页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsAgent.endPage(this, "邀请页面");
    }
}
