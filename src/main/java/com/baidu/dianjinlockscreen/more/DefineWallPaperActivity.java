/*
 * Manages the user's own wallpapers, whose paths come from DefineWallPaperCache and go to
 * DefineWallPaperAdapter. An image is added in two steps: the picker result (request 0) opens
 * ClipImageActivity, and the crop result (request 1) either restarts the picker or adds the
 * returned path to the adapter.
 */
package com.baidu.dianjinlockscreen.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.baidu.dianjinlockscreen.BaseActivity;
import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.service.DefineWallPaperCache;
import com.norvania.locksreen.provider.bean.DefineWallPaperBean;

import java.io.File;
import java.util.ArrayList;

/**
 * The user's own lock-screen wallpapers in a grid with an add cell. The header button enters edit
 * mode (a close button per cell), a tap beside the grid leaves it. A picked image is cropped in
 * ClipImageActivity before it is added.
 */
public class DefineWallPaperActivity extends BaseActivity {

    DefineWallPaperAdapter adapter;
    View addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.more_item_text4);
        setContentView(R.layout.activity_define_wallpaper);
        adapter = new DefineWallPaperAdapter(this);
        adapter.setListChangeListener(new ListChangeListener(this));
        addButton = showRightButton();
        // The header's right button turns on edit mode, and a tap on the root view turns it off.
        addButton.setOnClickListener(new EnterEditClickListener(this));
        findViewById(R.id.define_root).setOnClickListener(new ExitEditClickListener(this));
        DefineWallPaperBean bean = DefineWallPaperCache.getInstance().getDefineWallPaper(this);
        // A missing cache entry or path list gives an empty list, so the adapter always gets a
        // non-null list.
        adapter.setPaths(bean != null && bean.define_wallpapers != null
                ? bean.define_wallpapers : new ArrayList<String>());
        GridView grid = (GridView) findViewById(R.id.define_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new WallpaperItemClickListener(this));
    }

    /**
     * A path counts only when it is non-empty and its file still exists; for example, a path whose
     * file was deleted fails.
     */
    final boolean isValidWallpaper(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results with no intent are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 0) {
            // A picked image: crop it first.
            Intent intent = new Intent(this, ClipImageActivity.class);
            intent.setData(data.getData());
            startActivityForResult(intent, 1);
        } else if (requestCode == 1) {
            // The extra holds either the saved crop's file path or the marker "reload_image",
            // which sends the user back to the gallery picker.
            String path = data.getStringExtra("image_url");
            if ("reload_image".equals(path)) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 0);
            } else {
                adapter.addPath(path);
            }
        }
    }
}
