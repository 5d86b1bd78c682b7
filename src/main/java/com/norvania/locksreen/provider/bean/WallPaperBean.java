/*
 * Holds a parsed wallpaper list and picks wallpapers by their biz type code, starting at a random
 * index and wrapping around. Both lookups read the wallpaper list, so it must be non-null.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class WallPaperBean extends BaseBean implements Serializable {
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "wallpaper")
    public List<WallPaperItemBean> wallpaper;

    /**
     * Set when the object is constructed rather than from JSON, since it has no JsonField
     * annotation.
     */
    public long time_mills = System.currentTimeMillis();
    
    public WallPaperItemBean getRandomWallPaper(int type) {
        WallPaperItemBean bean = null;
        Random ran = new Random();
        // Random.nextInt throws IllegalArgumentException for a bound of zero, so the list must
        // hold at least one item.
        int m = ran.nextInt(wallpaper.size());
        bean = wallpaper.get(m);
        if (bean.biz != type) {
            // 从随机位置开始循环查找第一个类型匹配的壁纸
            for (int i = m + 1; i != m; i++) {
                // Reaching the end sets i to -1 so the loop's i++ resumes at 0. For example, with
                // size 3 and m = 1 the loop checks index 2, then 0, and stops on returning to 1.
                if (i >= wallpaper.size()) {
                    i = -1;
                    continue;
                } else {
                    bean = wallpaper.get(i);
                    if (bean.biz == type) {
                        return bean;
                    }
                }
            }
            // The scan came back to m without a match, so no wallpaper of this type exists.
            bean = null;
        }
        return bean;
    }

    public boolean hasWallPaperOfType(int type) {
        boolean flag = false;
        for (WallPaperItemBean item : wallpaper) {
            if (item.biz == type) {
                flag = true;
                break;
            }
        }

        return flag;
    }
}
