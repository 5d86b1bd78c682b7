/*
 * Wraps a list of custom wallpaper URLs. The constructor stores the caller's list itself, not a
 * copy, so later changes the caller makes to that list show through.
 */
package com.norvania.locksreen.provider.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方壁纸,自定义壁纸的URL放到一个List集合当中。
 */
public class DefineWallPaperBean extends BaseBean implements Serializable {
    public List<String> define_wallpapers;// 第三方自定义壁纸
    public DefineWallPaperBean(List<String> defined_wallpapers){
        super();
        this.define_wallpapers = defined_wallpapers;
    }
}
