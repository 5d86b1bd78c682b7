package com.baidu.dianjinlockscreen.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norvania.locksreen.provider.bean.LockScreenADBean;

final class ADItemClickListener implements AdapterView.OnItemClickListener {

    final GuideFragment fragment;

    ADItemClickListener(GuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of adapter indices, so position 1 opens item 0; position 0
        // is the list header and opens nothing.
        if (position < 1) return;
        LockScreenADBean bean = fragment.adAdapter.getItemAt(position - 1);

        Intent intent = new Intent(fragment.activity, AppDetailActivity.class);
        Bundle b = new Bundle();
        // The detail screen must read the ad under the same key, "ADData".
        b.putSerializable("ADData", bean);
        intent.putExtras(b);
        fragment.startActivity(intent);
    }
}
