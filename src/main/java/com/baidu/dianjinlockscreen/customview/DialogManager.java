/*
 * Builds and shows two centered dialogs and keeps the latest one in the shared dialog field: a
 * force-update dialog with a title, text and two buttons, and a notice dialog with one button
 * shown as a system alert window. The button listeners read dialog in their constructors, so each
 * show method assigns dialog before creating them. showForceUpdateDialog always builds a new
 * dialog, while showNoticeDialog reuses the current one and only swaps its content, building one
 * only when none exists yet.
 */
package com.baidu.dianjinlockscreen.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.dianjinlockscreen.R;

/**
 * Lazy singleton. The button listeners dismiss the dialog that `dialog` held when they were made.
 */
public final class DialogManager {
    /**
     * Last dialog set up by either show method; package-visible so the listeners can capture it.
     */
    CenteredDialog dialog;

    private static DialogManager instance;

    private DialogManager () {
    }

    public static DialogManager getInstance () {
        if (instance == null) {
            instance = new DialogManager();
        }

        return instance;
    }

    private TextView positiveButton;
    private TextView negativeButton;
    private View dialogView;
    private TextView contentText;

    /**
     * 应用更新强制更新 dialog
     */
    public final void showForceUpdateDialog (Context ctx, String title,String content, String positiveButtonText,
                                             String negativeButtonText, View.OnClickListener positiveButtonClick,
                                             View.OnClickListener negativeButtonClick) {
        dialogView = LayoutInflater.from(ctx).inflate(R.layout.view_force_update, null);
        negativeButton = (TextView) dialogView.findViewById(R.id.negativeTextView);
        positiveButton = (TextView) dialogView.findViewById(R.id.positiveTextView);
        contentText = (TextView) dialogView.findViewById(R.id.dialog_content);
        // Assigned before the button listeners below, because they capture it when they are
        // constructed.
        dialog = new CenteredDialog(ctx, dialogView);
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // A null or empty label falls back to the cancel string here, and to the yes string for
        // the positive button.
        if (!TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setText(negativeButtonText);
        } else {
            negativeButton.setText(ctx.getString(R.string.cancel));
        }
        negativeButton.setOnClickListener(new NegativeButtonListener(this, negativeButtonClick));
        if (!TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setText(positiveButtonText);
        } else {
            positiveButton.setText(ctx.getString(R.string.yes));
        }
        positiveButton.setOnClickListener(new PositiveButtonListener(this, positiveButtonClick));
        contentText.setText(content);
        // Back presses are consumed and outside touches are ignored, so only the two buttons close
        // this dialog.
        dialog.setOnKeyListener(new BackKeyDismissListener(this));
        dialog.show();
    }

    public final void showNoticeDialog(Context ctx, String content) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.view_dialog_notice, null);
        TextView sureButton = (TextView) dialogView.findViewById(R.id.sureBtn);
        TextView contentText = (TextView) dialogView.findViewById(R.id.dialog_content);
        // Reuses whatever dialog was set up last, even a force-update one, and only replaces its
        // content view.
        if (null == dialog) {
            dialog = new CenteredDialog(ctx, dialogView);
        } else {
            dialog.setContentView(dialogView);
        }
        dialog.setCanceledOnTouchOutside(false);
        sureButton.setOnClickListener(new DialogDismissListener(this));
        contentText.setText(content);
        // TYPE_SYSTEM_ALERT lets the dialog appear without an activity window; if show still
        // throws BadTokenException, the exception is printed and the dialog is simply not shown.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog in the app's dialog style whose content is the given view and whose window gravity is
     * set to center.
     */
    public static final class CenteredDialog extends Dialog {
        public CenteredDialog (Context context, View customView) {
            super(context, R.style.dialog);
            this.setContentView(customView);

            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }
}
