/*
 * Describes one lock-screen ad app parsed from JSON, and also carries client-side download state
 * in fields without JsonField: appStatus, state, filePath, progress, percentage and right_reward.
 * appStatus starts at the NOT_INSTALL ordinal, 0, and state starts at DISPLAY. Two helpers derive
 * APK file names, one from the download URL's hash and one from the package name.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

import java.io.Serializable;

/**
 * 单个广告Bean对象
 */
public class LockScreenADBean extends BaseBean implements Serializable {
    @JsonField(name = "trans")
    public String                  trans;
    @JsonField(name = "app_key")
    public String                  app_key;
    @JsonField(name = "app_type")
    public String                  app_type;
    @JsonField(name = "app_icon")
    public String                  app_icon;
    @JsonField(name = "real_download_url")
    public String                  real_download_url;
    @JsonField(name = "app_file_size")
    public Integer                 app_file_size;
    @JsonField(name = "screenshot")
    public String                  screenshot;
    @JsonField(name = "description")
    public String                  description;
    @JsonField(name = "wallpaper")
    public String                  wallpaper;
    @JsonField(name = "app_package")
    public String                  app_package;
    @JsonField(name = "app_name")
    public String                  app_name;
    @JsonField(name = "reward")
    public Float                   reward;//使用了什么行为应该领到多少度友币
    @JsonField(name = "install_reward")
    public Float                   install_reward;//安装了应用后领取的度友币
    @JsonField(name = "comment")
    public String                  comment;
    @JsonField(name = "downnum")
    public Integer                 downnum; //下载次数
    @JsonField(name = "action_id")
    public Integer                 action_id;//使用的是哪一个action

    /**
     * 值包含有 {@link AppStatus}中的字段
     */
    public Integer   appStatus      = AppStatus.NOT_INSTALL.ordinal();
    /**
     * state 用于缓存当前app的状态应该是什么样的
     * 值包含于{@link AppState}中的字段
     */
    public AppState  state          = AppState.DISPLAY;
    public String    filePath;
    public float     progress;       //下载进度
    /**
     * Integer value shown on the progress bar, kept apart from the float progress.
     */
    public int       percentage     = 0;    //表示进度条显示的值
    /**
     * Set by HomeLockSreenADListBean.getRandomADBean from the list's unlock reward.
     */
    public float       right_reward; //当前手指上滑的度友币

    /**
     * 根据当前URL获得一个下载当前APK的文件名
     *
     * @return 例如 2349384583.apk, 数字为当前URL的hashCode.
     */
    public String getDownloadFileName() {
        // real_download_url must be non-null; its hash can be negative, giving names like
        // -12345.apk.
        return real_download_url.hashCode() + ".apk";
    }

    /**
     * 根据当前app_package生成文件名.
     *
     * @return 例如 com.example.app.apk
     */
    public String makeFileName() {
        // A null app_package yields null.apk through string concatenation.
        return app_package + ".apk";
    }

}
