package com.baidu.dianjinlockscreen.customview.banner;

import com.norvania.locksreen.provider.bean.ActiveBean;

/**
 * AutoFlingBannerAdapter.onClick calls this with the tagged bean. data is null for a page bound
 * without items.
 */
public interface OnItemClickListener {
  /**
   * item 的点击回调接口
   *
   * @param data item data ActiveBean
   */
  void onItemClick(ActiveBean data);
}
