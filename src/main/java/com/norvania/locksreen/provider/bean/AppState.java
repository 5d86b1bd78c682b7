/*
 * Lists the download-button states of an app, each with a numeric code, a state name, a button
 * label, an always-empty drawable string and whether the button can be tapped; getEnum maps a
 * stored code back to its constant.
 */
package com.norvania.locksreen.provider.bean;

/**
 *  App 状态枚举
 */
public enum AppState {
    DISPLAY(0, "可下载", "下载","",true),//刚开始默认起始状态，可进行下载
    PAUSE(1, "暂停中","继续","",true) ,//暂停下载中状态，可继续下载
    DOWNLOADING(2, "下载中", "暂停","",true) ,//下载中状态，可暂停下载
    FAILED(3, "失败", "重试","",true) , //下载失败后，重试
    COMPLETED(4, "下载成功","安装","",true) ,//下载完成后，可安装
    INSTALLED(5,"已安装","已安装","",false),//已安装，不可点击
    UPDATEABLE(6, "可更新","更新","",true),//可更新
    WAITTING(7, "等待中","等待中","",false) , //等待中，不可点击
    UNKOWN(-1, "错误","错误","",false) , //异常态
    ;

    public int code;
    public String stateName;
    public String stateLable;
    public String drawbleRes;
    /**
     * False for INSTALLED, WAITTING and UNKOWN, true for the rest.
     */
    public boolean clickable;


    private AppState(int code, String stateName,String stateLable,String drawbleRes,boolean clickable) {
        this.code = code;
        this.stateName = stateName;
        this.stateLable=stateLable;
        this.drawbleRes=drawbleRes;
        this.clickable=clickable;

    }


    /**
     * Scans all nine constants in turn; a code not listed, such as 9, yields UNKOWN, and so does
     * -1.
     */
    public static AppState getEnum(int code) {
        for (AppState type : values()) {
            if (type.code==code) {
                return type;
            }
        }
        return UNKOWN;
    }
    @Override
    public final String toString() {
        // For COMPLETED this gives CODE:4action: followed by its label; the method is final, so
        // constants cannot override it.
        return "CODE:"+code+"action:"+stateLable;
    }
}
