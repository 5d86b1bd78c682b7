/*
 * Supplies the vertical wallpaper pages of the lock screen, one page for each ad in the list. The
 * constructor deep-copies the list, so putting locally stored custom wallpapers onto download-type
 * ads never changes the caller's beans; a null or empty list becomes a single default ad instead.
 * instantiateItem inflates each page the first time its position is asked for, keeps it in a
 * position-keyed cache and reuses it on later requests, and getAdBean gives callers the bean
 * behind a page. releaseViews nulls the cache, so no page call may follow it.
 */
package com.baidu.dianjinlockscreen.lockscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.dianjinlockscreen.R;
import com.baidu.dianjinlockscreen.service.DefineWallPaperCache;
import com.baidu.dianjinlockscreen.util.AppUtils;
import com.norvania.library.image.loader.ImageLoader;
import com.norvania.locksreen.provider.bean.ActionId;
import com.norvania.locksreen.provider.bean.DefineWallPaperBean;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.LockScreenADBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BackgroundPagerAdapter extends PagerAdapter {

    /**
     * Page views keyed by position. destroyItem never evicts from it, so a revisited page gets
     * back its earlier view and the image already loaded into it.
     */
    private SparseArray<View> viewCache;
    /**
     * Replaced in the constructor. After construction it holds at least one ad, so getCount is
     * never zero.
     */
    private List<LockScreenADBean> ads = new ArrayList<LockScreenADBean>();

    private Context context;

    public BackgroundPagerAdapter(Context context, HomeLockSreenADListBean adListBean) {
        this.context = context;
        if (adListBean != null && adListBean.list != null && adListBean.list.size() > 0) {
            // Serialization round trip. The beans edited below belong to this copy, while
            // adListBean.list keeps the unedited originals that are used to restore slots.
            ads = (List<LockScreenADBean>) deepCopy(adListBean.list);
            viewCache = new SparseArray<View>(ads.size());
            // 用自定义壁纸替换下载类广告的壁纸
            DefineWallPaperBean defineWallPaper = DefineWallPaperCache.getInstance().getDefineWallPaper(
                    this.context);
            if (defineWallPaper != null) {
                List<String> wallpapers = defineWallPaper.define_wallpapers;
                if (wallpapers != null && wallpapers.size() > 0) {
                    // i walks the custom wallpaper paths across all ads, so each path is tried for
                    // at most one download ad. With paths [a, b] and download ads at 0 and 3, ad 0
                    // gets a (i becomes 1) and ad 3 gets b.
                    int i = 0;
                    for (int j = 0; j < ads.size(); j++) {
                        LockScreenADBean adBean = ads.get(j);
                        if (adBean.action_id.intValue() == ActionId.APP_DOWNLOAD.action_id
                                .intValue()) {
                            for (; i < wallpapers.size(); i++) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // 完整解码以确认图片可用
                                options.inJustDecodeBounds = false;
                                Bitmap temp = BitmapFactory.decodeFile(wallpapers.get(i), options);
                                if (temp != null) {
                                    adBean.wallpaper = "file://" + wallpapers.get(i);
                                    ads.set(j, adBean);
                                    // Consumes this path so the next download ad starts its search
                                    // at the following one; break ends the search for this ad.
                                    i++;
                                    break;
                                } else {
                                    // An unreadable path puts the original bean back into this
                                    // slot, and the search goes on with the next path.
                                    ads.set(j, adListBean.list.get(j));
                                }
                            }
                            if (i > wallpapers.size()) {
                                ads.set(j, adListBean.list.get(j));
                            }
                        }
                    }
                }
            }

        } else {
            // With no ads the pager still has one page, showing the default ad.
            ads.add(AppUtils.createDefaultAd());
            viewCache = new SparseArray<View>(ads.size());
        }
    }

    public final void releaseViews() {
        // Call this only after the pager needs no more pages: instantiateItem and destroyItem both
        // dereference the cache.
        viewCache.clear();
        viewCache = null;
        System.gc();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is identified by its own view, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view from the container but keeps it in the cache for a later
        // instantiateItem.
        container.removeView(viewCache.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        // First request for this position: inflate the page, choose its image and cache it.
        if (view == null) {
            view = ImageView.inflate(context, R.layout.view_lockscreen_background, null);
            String wallpaper = getAdBean(position).wallpaper;
            // An ad with no wallpaper shows the bundled background. Any other wallpaper is loaded
            // asynchronously, and the listener shows the same placeholder until the bitmap
            // arrives.
            if (TextUtils.isEmpty(wallpaper)) {
                ((ImageView) view).setImageResource(R.drawable.wallpapaer_bg);
            } else {
                ImageLoader.getInstance().display(wallpaper, ((ImageView) view), new WallpaperLoadListener(this));
            }
            viewCache.put(position, view);
        }
        // The cached view is added again on every call, which balances the removal in destroyItem.
        container.addView(view);
        return view;
    }

    public final LockScreenADBean getAdBean(int index) {
        return ads.get(index);
    }

    /**
     * Deep copy made by serializing to a byte array and reading it back, so src and everything it
     * references must be Serializable. On an I/O or class-lookup failure it prints the trace and
     * returns null.
     */
    private static Object deepCopy(Object src) {
        Object dst = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            dst = in.readObject();

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dst;
    }
}
