package com.norvania.locksreen.provider.bean;

/**
 * APPbean实体 APK 安装状态 使用枚举值 存在两个中文状态
 */
public enum AppStatus {
    NOT_INSTALL("下载","下载"), UPDATEABLE("更新","可更新"),
    DOWNLOADING("暂停","暂停"), PAUSE("继续","暂停"),DOWNLOADED("安装","下载完成"), INSTALLED("已完成","已安装");

    /**
     * 图标文本, 下载 暂停 继续 安装 更新 已完成
     */
    public String appStatusLable;
    /**
     * 状态文本 下载 可更新 暂停 下载完成 已安装
     */
    public String statusLable;
    private AppStatus(String appStatusLable,String statusLable) {
        this.appStatusLable = appStatusLable;
        this.statusLable=statusLable;
    }

}
