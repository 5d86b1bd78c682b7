/*
 * Compound view that inflates a button and a progress bar into this LinearLayout and forwards
 * text, size, color and enabled changes to the inner button. Listeners set on the view are stored,
 * not attached; ProgressButtonClickRelay, fixed on the inner button in init, passes its clicks on
 * with the inner button as the view. showLoading reveals the bar and clears the button background,
 * and setProgress updates the bar.
 */
package com.baidu.dianjinlockscreen.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.baidu.dianjinlockscreen.R;

public class ProgressButton extends LinearLayout {
    private ProgressBar progressBar;
    Button downloadButton;
    OnClickListener clickListener;
    private Context context;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressButton(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.progrss_layout, this);

        downloadButton = (Button)findViewById(R.id.download_btn);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        this.context = context;
        downloadButton.setOnClickListener(new ProgressButtonClickRelay(this));
    }

    public final void showLoading() {
        progressBar.setVisibility(VISIBLE);
        downloadButton.setBackgroundColor(Color.TRANSPARENT);
        downloadButton.setTextColor(getResources().getColor(R.color.gray_color_level1));
    }

    /**
     * Only stores the listener, which the relay reads on each click, so it can be swapped without
     * rebinding; null stops forwarding.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Also resets the label to the download text on every call.
     */
    public void setProgress(int downloadProgress) {
        setText(context.getString(R.string.download_text));
        progressBar.setProgress(downloadProgress);
    }

    public void setText(String string) {
        downloadButton.setText(string);
    }

    /**
     * Only the inner button is toggled; this layout keeps its own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        downloadButton.setEnabled(enabled);
    }

    /**
     * Takes a color resource id, not a color value.
     */
    public void setTextColor(int resId) {
        downloadButton.setTextColor(getResources().getColor(resId));
    }

    public void setTextSize(float size) {
        downloadButton.setTextSize(size);
    }
}
