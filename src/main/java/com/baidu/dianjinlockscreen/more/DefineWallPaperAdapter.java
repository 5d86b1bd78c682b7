/*
 * Backs the custom wallpaper grid with a list of local image paths. After the last path it adds
 * one extra "add" tile while the list holds at most 5 paths. Adding or removing a path writes the
 * whole list to DefineWallPaperCache and calls the Refreshable listener so the owning screen can
 * update its buttons. It also runs a media scan on the path and refreshes the grid. Edit mode
 * decides whether each tile shows its close button.
 */
package com.baidu.dianjinlockscreen.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.service.DefineWallPaperCache;
import com.norvania.locksreen.provider.bean.DefineWallPaperBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DefineWallPaperAdapter extends BaseAdapter {
	
	private boolean editMode = false;
	/**
	 * Toggling edit mode redraws every tile, because getView reads this flag to set each close
	 * button's visibility.
	 */
	public final void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}
	public final boolean isEditMode() {
		return editMode;
	}
	public final void setListChangeListener(Refreshable listChangeListener){
		this.listChangeListener = listChangeListener;
	}
	/**
	 * Unlike the methods below, this tolerates a null list and reports 0.
	 */
	public final int getPathCount(){
		return paths != null ? paths.size() : 0;
	}
	private Refreshable listChangeListener;
	private Context context;
	private List<String> paths;
	/**
	 * The listener runs before the grid redraws, so button state and tiles change together.
	 */
	public final void setPaths(List<String> paths){
		this.paths = paths;
		if(listChangeListener != null){
			listChangeListener.refresh();
		}
		this.notifyDataSetChanged();
	}

	public DefineWallPaperAdapter(Context context){
		this.context = context;
        paths = new ArrayList<String>();
	}
	
	/**
	 * Example: with 3 paths, position 3 is the add tile; with 6 paths no position is, since the
	 * add tile is dropped.
	 */
	public final boolean isAddPosition(int pos){
		return (pos == paths.size() && paths.size() <= 5);
	}
	
	/**
	 * A path is added only while the list holds 5 or fewer, so the list tops out at 6 entries.
	 */
	public final void addPath(String path){
		if(paths == null || paths.size() == 0){
			paths = new ArrayList<String>();
			paths.add(path);
		}else{
			if(paths.size() <= 5)
				paths.add(path);
		}
        if(listChangeListener != null){
            listChangeListener.refresh();
        }

        // The whole list is saved on every add, so the cache always mirrors the adapter's
        // contents.
        DefineWallPaperCache.getInstance().saveDefineWallPaper(context, new DefineWallPaperBean(paths));
        this.notifyDataSetChanged();

        MediaScannerConnection.scanFile(context, new String[] { path}, null, null);
	}
	
	/**
	 * Deletes the image file from disk before dropping its entry, then persists the shorter list.
	 * The position comes from a DeleteClickListener bound in getView.
	 */
	public final void removePath(int pos){
        String path = paths.get(pos);
		if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) file.delete();
        }

        paths.remove(pos);
        DefineWallPaperCache.getInstance().saveDefineWallPaper(context, new DefineWallPaperBean(paths));

        if(listChangeListener != null){
            listChangeListener.refresh();
        }

        // The scan runs on the removed path so the media store can drop the deleted file.
        MediaScannerConnection.scanFile(context, new String[] {path}, null, null);
        this.notifyDataSetChanged();
	}
	
	public final String getPath(int index){
		// Returns null for the add tile's position or any index past the list.
		return paths.size() > index ? paths.get(index) : null;
	}

	@Override
	public final int getCount() {
		// Example: 5 paths give 6 tiles (5 images plus add); 6 paths give 6 tiles with no add
		// tile.
		return paths.size() <= 5 ? paths.size() + 1 : paths.size();
	}

	@Override
	public final Object getItem(int pos) {
		return getPath(pos);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int pos, View view, ViewGroup viewGroup) {
		String path =  null;
		// Path stays null for the add tile, which selects the add icon below.
		if(paths != null && pos < paths.size()){
			path  = getPath(pos);
		}
		ViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_define_wallpaper, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) view.findViewById(R.id.define_img);
			viewHolder.closeButton = (ImageView)view.findViewById(R.id.define_close);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		boolean showDeleteButton = false;
		// Same test as isAddPosition: this is the add tile.
		if(pos == paths.size() && paths.size() <= 5){//show add button
			viewHolder.image.setImageResource(R.drawable.add_icon);
		}else{
			// A missing path, or a file that fails to decode, shows a placeholder with its close
			// button visible so the entry can be removed.
			if(TextUtils.isEmpty(path)){
				viewHolder.image.setImageResource(R.drawable.delete_pic);
				showDeleteButton = true;
			}else{
                //load local images  properly here
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // The file is decoded at full size on every bind; scaleAndCropSquare then shrinks
                // large images.
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);

                if(bitmap == null){
                    viewHolder.image.setImageResource(R.drawable.delete_pic);
                    showDeleteButton = true;
                }else {
                    Bitmap result = scaleAndCropSquare(bitmap);
                    // The original is recycled only when a new bitmap was made; small images come
                    // back as the same object and must stay alive for display.
                    if (bitmap != result) {
                        bitmap.recycle();
                    }

                    viewHolder.image.setImageBitmap(result);
                }
			}
			
		}
		// A fresh listener is bound on every call because a recycled row may now show a different
		// position.
		viewHolder.closeButton.setOnClickListener(new DeleteClickListener(this, pos));

		// In edit mode every real path shows its close button and the add tile never does; outside
		// edit mode only broken entries show it.
		if (editMode) {
			if (pos >= paths.size()) {
				viewHolder.closeButton.setVisibility(View.GONE);
			} else {
				viewHolder.closeButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (showDeleteButton) {
				viewHolder.closeButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.closeButton.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	final class ViewHolder {
		ImageView image;
		ImageView closeButton;
	}

    /**
     * Scale the bitmap and crop its center to 360 * 360.
     * Images with a side not larger than 360 are returned unchanged.
     */
    private static Bitmap scaleAndCropSquare(Bitmap source) {
        if (source == null)
            return null;

        final int BASE = 360;
        int imageWidth = source.getWidth();
        int imageHeight = source.getHeight();

        if (imageWidth <= BASE || imageHeight <= BASE) {
            // small enough, use it as it is.
            return source;
        }

        // step 1: scale
        int scaleWidth, scaleHeight;
        int maxSide = Math.max(imageWidth, imageHeight);
        int minSide = Math.min(imageWidth, imageHeight);
        // Example: 1080x720 gives tmp = 1080*360/720 = 540, so the image scales to 540x360,
        // keeping its aspect ratio with the short side at 360.
        int tmp = maxSide * BASE / minSide;
        scaleWidth = imageWidth > imageHeight ? tmp : BASE;
        scaleHeight = imageWidth > imageHeight ? BASE : tmp;
        Bitmap scaledSource = null;
        try {
            scaledSource = Bitmap.createScaledBitmap(source, scaleWidth, scaleHeight, true);
        } catch (Exception e) {
            // If scaling fails, null is returned instead of the source.
            return null;
        }

        // step 2: crop
        int startX = (scaleWidth - BASE) / 2, startY = (scaleHeight - BASE) / 2;
        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = Bitmap.createBitmap(scaledSource, startX, startY, BASE, BASE);
            // The intermediate scaled copy is freed once the square crop exists; the caller owns
            // the source.
            scaledSource.recycle();
        } catch (Exception e) {
            return null;
        }

        return croppedBitmap;
    }

}
