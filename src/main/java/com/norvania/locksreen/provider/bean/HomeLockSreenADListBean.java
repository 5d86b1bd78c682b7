/*
 * Caches one parsed lock-screen ad list together with its unlock reward, and tracks how old the
 * cache is and how heavily it has been used. isUsable decides expiry from the cache's age and its
 * show and download counts, which callers raise through addShowTimes and the delete method. Ads
 * are served either at random or in round-robin order through now_show_index; getNextAdBean
 * advances that index and getNowShowAdBean reads it back, clamped to the list.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class HomeLockSreenADListBean extends BaseBean implements Serializable {
    @JsonField(name = "flag")
    public Integer flag;
    @JsonField(name = "total")
    public Integer total;
    @JsonField(name = "list")
    public List<LockScreenADBean> list;

    @JsonField(name = "unlock")
    public UnLockBean unlock;

    /**
     * Creation time starts the 30-minute window; Java deserialization restores the stored value
     * instead of rerunning this initializer.
     */
    public long time_mills = System.currentTimeMillis();
    /**
     * 当在同一次锁屏次数中的,展示次数和连续次数的限制
     */
    public int show_times = 0;// 当前锁缓存列表屏被展示的次数
    public int download_times = 0;// 当前锁屏缓存列表被下载的次数

    public int now_show_index = 0;// 当前被展示的缓存列表的index

    /**
     * 判断当前列表是否可用, 展示次数不超过 total*5 次, 下载次数不超过 total/2 次.
     *
     * @return true 当前列表没有过期.
     */
    public boolean isUsable() {
        long elapsed = System.currentTimeMillis() - time_mills;
        boolean usable = (elapsed <= 30 * 60 * 1000);// 没有过30分钟的缓存内容
        // total must be non-null here. With total 4, the list expires once show_times exceeds 20
        // or download_times exceeds 4 / 2 = 2, using integer division.
        usable = show_times > total * 5 ? false : usable;
        usable = download_times > total / 2 ? false : usable;
        return usable;
    }

    /**
     * 随机从当前的缓存列表中拿出一个LockScreenADBean对象出来,返回null,表示没有广告对象
     */
    public LockScreenADBean getRandomADBean() {
        if (list == null || list.isEmpty()) return null;
        Random random = new Random();
        int size = list.size();
        int randIndex = random.nextInt(size);
        LockScreenADBean lockBean = list.get(randIndex);
        // Writes the unlock reward onto the chosen list element itself, so unlock and its reward
        // must be non-null.
        lockBean.right_reward = unlock.reward;
        return lockBean;
    }

    public float getUnLockMoneyValue() {
        return unlock.reward;
    }

    /**
     * 当用户滑动解锁后,就让次数加1.
     */
    public void addShowTimes() {
        show_times++;
    }

    /**
     * 当解锁后点击下载了缓存APP, 让当前次数加1
     */
    public void addDownLoadTimes() {
        download_times++;
    }

    /**
     * 若app在当前缓存列表中, 将其从列表中删除, 并让下载次数加1.
     *
     * @param bean 要查找的app, 按 app_package 比较
     * @return true 表示找到并删除了
     */
    public boolean deleteAndAddDownLoadTimesWhenIsExist(LockScreenADBean bean) {
        int size = list.size();
        int index = -1;
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                LockScreenADBean apk = list.get(i);
                // Only the first ad with a matching package is removed; a null package on the
                // given bean never matches.
                if (apk != null && apk.app_package != null && apk.app_package.equals(bean.app_package)) {
                    index = i;
                    break;
                } else
                    continue;
            }
        }
        if (index != -1) {
            list.remove(index);
            addDownLoadTimes();
        }
        return index != -1;
    }

    public void deleteADBeanWhenExit() {
    }

    /**
     * 将当前缓存列表index自加1, 到末尾后回到0
     */
    public void addIndex() {
        int size = list.size();
        if (list != null && list.size() > 0) {
            // Wraps to 0 at or past the last index: with 3 ads the index runs 0, 1, 2, 0.
            if (now_show_index >= size - 1) now_show_index = 0;
            else now_show_index++;
        }
    }

    /**
     * 获得下面要被用户看到的广告,返回null,表示没有广告对象
     */
    public LockScreenADBean getNextAdBean() {
        if (list == null || list.isEmpty()) return null;
        // Advances before reading, so from index 0 the first call returns the second ad.
        addIndex();
        return list.get(now_show_index);
    }

    /**
     * 设置当前showindex
     */
    public void setNowShowIndex(int index) {
        this.now_show_index = index;
    }

    /**
     * 获得当前正在被用户看到的广告,返回null,表示没有广告对象
     */
    public LockScreenADBean getNowShowAdBean() {
        if (list == null || list.isEmpty()) return null;
        int size = list.size() - 1;
        // An index past the end falls back to the last ad: index 5 with 3 ads returns list.get(2).
        if (size >= now_show_index) return list.get(now_show_index);
        else return list.get(size);
    }

}
