/*
 * Keeps two user download settings in one shared instance per process. The instance survives
 * restarts through Java serialization to a file named SETTING in the app data directory, the
 * parent of getFilesDir. getInstance first tries to restore that file and creates fresh defaults
 * only when nothing is read; save writes the shared instance back.
 */
package com.norvania.locksreen.provider.bean;

import android.content.Context;

import com.norvania.locksreen.provider.util.ObjectFileUtils;

import java.io.File;
import java.io.Serializable;

public class SettingBean implements Serializable {
    private static final long serialVersionUID = 61424876498741354L;

    private static SettingBean sBean;
    private static final String CACHEPATH = "SETTING";

    public boolean onlyDownloadInWifi;
    public boolean deleteApkFileAfterintalled = true; //默认安装后删除Apk文件


    private SettingBean(){

    };//禁止使用

    /**
     * 获得当前类的对象
     */
    public static SettingBean getInstance(Context context){
        if (null == sBean) {
            restore(context);
        }
        if (null == sBean) {
            sBean = new SettingBean();
        }
        return sBean;
    }

    /**
     * 从文件中恢复当前对象
     */
    private static void restore(Context context){
        if (null == sBean) {
            // If the file holds another type, this cast throws ClassCastException.
            Object temp = ObjectFileUtils.readObject(context.getFilesDir().getParent() + File.separator + CACHEPATH);
            if (null != temp) sBean = (SettingBean) temp;
        }
    }

    /**
     * 将当前对象写入到文件中.
     */
    public void save(Context context){
        // Writes the static sBean, not necessarily the object save was called on.
        if (sBean != null) {
            ObjectFileUtils.writeObject(context.getFilesDir().getParent() + File.separator + CACHEPATH, sBean);
        }
    }

}
