/*
 * Enumerates six user actions, each pairing a numeric action_id from 1 to 6 with a Chinese
 * description.
 */
package com.norvania.locksreen.provider.bean;

public enum ActionId {
    APP_DOWNLOAD(1, "应用下载行为"),
    RIGHT_UNLOCK(2, "右滑解锁"),
    INVITE_ACTION(3, "邀请行为"),
    THRID_LOGIN(4, "第三方登陆"),
    LEFT_MAINPAGE(5, "左滑进入点金锁屏"),
    LEFT_APPDETAIL(6, "左滑进入应用详情");

    /**
     * The field is public and not final, so any code can change a constant's id for the whole
     * process.
     */
    public Integer action_id;
    public String  action_describe;

    private ActionId(Integer action_id, String action_describe) {
        this.action_id = action_id;
        this.action_describe = action_describe;
    }

}
