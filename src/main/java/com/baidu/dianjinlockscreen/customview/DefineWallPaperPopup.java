/*
 * Shows a translucent popup inflated from viewgroup_pop, with a close button and a button that
 * opens DefineWallPaperActivity. Each call to show builds a new Dialog and stores it in the static
 * popupDialog before making the button listeners, which capture that field in their constructors.
 * Cancelling the dialog, as both buttons do, runs PopupCancelListener. The window size is fixed
 * from a dp width and an aspect ratio, and its y offset takes half the status bar height, read
 * through reflection.
 */
package com.baidu.dianjinlockscreen.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.dianjinlockscreen.R;
import com.norvania.library.util.DensityUtils;

import java.lang.reflect.Field;

public final class DefineWallPaperPopup {
    private final int popupWidthDp = 270;
    /**
     * Height over width: at density 2, 270 dp becomes 540 px wide and (int)(540 * 1.63) = 880 px
     * tall.
     */
    private final float aspectRatio = 1.63f;
    /**
     * The most recently shown popup. Its listeners keep the popup that they were made for.
     */
    static Dialog popupDialog;
    private int statusBarHeight;
    private static DefineWallPaperPopup instance;

    public DefineWallPaperPopup() {
    }

    public static DefineWallPaperPopup getInstance() {
        if (instance == null) {
            instance = new DefineWallPaperPopup();
        }

        return instance;
    }

    public final void show(Activity context) {
        statusBarHeight = getStatusBarHeight(context);
        // Replaces the shared field first, so the listeners made below bind to this dialog and not
        // the previous one.
        popupDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        final View view = context.getLayoutInflater().inflate(R.layout.viewgroup_pop, null);
        view.findViewById(R.id.pop_close).setOnClickListener(new PopupCloseListener(this));
        view.findViewById(R.id.go_define_btn).setOnClickListener(new DefineWallPaperClickListener(this, context));
            /* 确保popview被创造了 */
        if (null != view) {
            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.setOnCancelListener(new PopupCancelListener(this, context));
            int popupWidth = (int) (DensityUtils.dip2px(context, popupWidthDp));
            Window win = popupDialog.getWindow();
            WindowManager.LayoutParams params =  win.getAttributes();
            params.width = popupWidth;
            params.height = (int)(popupWidth * aspectRatio);
            // Adds half the status bar height to the window's y offset, for example +25 for a 50
            // px bar, or 0 if the lookup failed.
            params.y += statusBarHeight / 2;
            win.setAttributes(params);
            popupDialog.setContentView(view);
            popupDialog.show();
        }
    }

    /**
     * Looks up the internal status_bar_height dimension id by reflection and converts it to
     * pixels; any exception is printed and 0 is returned.
     */
    private static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int statusBarHeightResId = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(statusBarHeightResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
