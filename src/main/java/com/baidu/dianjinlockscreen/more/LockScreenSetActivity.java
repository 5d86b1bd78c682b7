/*
 * Shows two switches backed by boolean preferences that default to true. Each change is written
 * straight back to its key.
 */
package com.baidu.dianjinlockscreen.more;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.norvania.locksreen.provider.util.PrefsUtils;

/**
 * Lock-screen settings: whether the lock screen shows (more_open_lockscreen) and whether to fetch
 * fewer ads off Wi-Fi (more_save_flow). Both default to on.
 */
public class LockScreenSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text5);
        setContentView(R.layout.activity_lockscreen_set);
        CompoundButton openButton = (CompoundButton) findViewById(R.id.set_open_lockscreen);
        openButton.setChecked(PrefsUtils.getBoolean(this, "more_open_lockscreen", true));
        // The listener is set after setChecked, so the initial state is not written back.
        openButton.setOnCheckedChangeListener(this);
        CompoundButton saveFlowButton = (CompoundButton) findViewById(R.id.set_save_flow);
        saveFlowButton.setChecked(PrefsUtils.getBoolean(this, "more_save_flow", true));
        saveFlowButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Any button other than the lock-screen switch writes the save-flow key.
        if (button.getId() == R.id.set_open_lockscreen) {
            PrefsUtils.putBoolean(this, "more_open_lockscreen", isChecked);
        } else {
            PrefsUtils.putBoolean(this, "more_save_flow", isChecked);
        }
    }
}
