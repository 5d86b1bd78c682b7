/*
 * Describes one downloadable app offer parsed from JSON, with reward, listing, download and status
 * fields, plus progress and appStatus, which carry no JsonField. equals and hashCode define
 * identity: they prefer the package name and version pair when this bean has both, and otherwise
 * fall back to appId compared as text. The class is Serializable, so instances can be written out
 * whole.
 */
package com.norvania.locksreen.provider.bean;

import android.text.TextUtils;

import com.norvania.library.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * app详细信息
 *
 */
public class AdBean extends BaseBean implements Serializable {
    /**
     * Fixed stream version id; changing it makes previously serialized AdBean data unreadable.
     */
    private static final long serialVersionUID = 3154562689143L;
    //度友币奖励
    @JsonField(name = "app_award")
    public Integer reward;
    //度友币单位
    @JsonField(name = "unit")
    public String  unit;
    //应用id
    @JsonField(name = "app_id")
    public Integer appId;
    //广告id
    @JsonField(name = "adv_id")
    public Integer adId;
    //包名
    @JsonField(name = "identify")
    public String  packageName;
    //应用下载描述
    @JsonField(name = "app_desc")
    public String  desc;
    //应用下载次数
    @JsonField(name = "download_num")
    public Long downloadNum;
    //应用评级
    @JsonField(name = "app_grade")
    public int grade;
    //应用描述
    @JsonField(name = "app_introduce")
    public String introduce;
    //上传时间
    @JsonField(name = "app_time")
    public String  updateTime;
    //应用大小
    @JsonField(name = "app_size")
    public String  size;
    //版本号
    @JsonField(name = "app_version")
    public String  version;
    //应用图标
    @JsonField(name = "app_icon")
    public String  iconUrl;
    //应用名称
    @JsonField(name = "app_name")
    public String  name;
    //应用详细信息
    @JsonField(name = "app_detail")
    public String detail;
    //应用截图
    @JsonField(name = "app_screenshot")
    public List<String> screenshot;
    //缓存下载进度
    public float       progress;
    //下载地址
    @JsonField(name = "download_url")
    public String  downloadUrl;
    //缓存应用安装状态
    public Integer appStatus = AppStatus.NOT_INSTALL.ordinal();
    //应用安装类型
    @JsonField(name = "app_type")
    public Integer appType;
    //奖励行为
    @JsonField(name = "adv_award_action")
    public Integer awardAction;
    //类型
    @JsonField(name = "type")
    public Integer type;
    //操作文本
    @JsonField(name = "operate")
    public String  operate;
    //度友币描述
    @JsonField(name = "dev_money_name")
    public String  moneyName;
    //度邮币货币单位
    @JsonField(name = "dev_money_unit")
    public String  moneyUnit;
    //广告类型
    @JsonField(name = "adv_cate")
    public Integer adCate;
    //是否更多应用
    @JsonField(name = "adv_is_more")
    public Integer isMore;
    //返点描述
    @JsonField(name = "award_desc")
    public String awardDesc;
    //激活时间
    @JsonField(name = "active_time")
    public Long activeTime;
    //下载量
    @JsonField(name = "app_downloads")
    public Long appDownloads;
    //状态
    @JsonField(name = "status")
    public Integer status;
    //是否已获取过奖励
    @JsonField(name = "is_earned")
    public Integer isEarned;
    //应用的操作系统平台
    @JsonField(name = "app_os")
    public Integer appOs;
    //应用星级
    @JsonField(name = "star_level")
    public Integer starLevel;
    //用户奖励信息
    @JsonField(name = "award_action_list")
    public UserAward userAward;

    /**
     * Builds a cache file name from the download URL's hash, so equal URLs give the same name;
     * downloadUrl must be non-null, and a negative hash such as -4821 yields -4821.apk.
     */
    public String getDownloadFileName(){
        return downloadUrl.hashCode()+".apk";
    }
    /**
     * 自定义 equal方法.
     * 1.appId 存在时比较 appId.
     * 2.packageName 和 version 都存在时, 改为比较 packageName 和 version.
     * Only one of the two has packageName and version: not equal, whichever side is asked.
     *
     * @param obj
     * @return
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null && obj instanceof AdBean) {
            AdBean temp = ((AdBean) obj);
            // With appId set, the id match counts only when the other bean lacks a package name or
            // version; because String.valueOf is used, appId 42 matches temp.appId 42, while a
            // null temp.appId becomes the text null and fails.
            if (appId != null) {
                //转成 String 比较
                flag = (temp.packageName == null || temp.version == null)
                        && TextUtils.equals(String.valueOf(appId), String.valueOf(temp.appId));
                // A full package and version pair on this bean overrides the id result, so beans
                // with ids 1 and 2 but the same package and version are equal.
                if (packageName != null && version != null) {
                    flag = packageName.equals(temp.packageName) && version.equals(temp.version);
                }
            } else {
                // Without appId, only the package and version pair decides; if either is missing,
                // flag stays false.
                if (packageName != null && version != null) {
                    flag = packageName.equals(temp.packageName) && version.equals(temp.version);
                }
            }
        }
        return flag;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: it hashes package plus version when both exist, else the appId text, so
        // beans equal under either rule get the same hash.
        return packageName != null && version != null ? (packageName + version).hashCode()
                : String.valueOf(appId).hashCode();
    }



}
