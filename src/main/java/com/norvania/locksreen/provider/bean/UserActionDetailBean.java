/*
 * Tracks per-day user action limits and rewards: remaining right-swipe, app-entry and download
 * counts, first-time flags, reward values, and the time the record was made. isUsable tells
 * whether that time falls on today's date, and resetVaule restores the counters and stamps a new
 * time.
 */
package com.norvania.locksreen.provider.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * 当前用户的行为细节
 */
public class UserActionDetailBean extends BaseBean implements Serializable {


    /**
     * Counters start at Integer.MAX_VALUE, and resetVaule returns them to that value.
     */
    public Integer right_remain = Integer.MAX_VALUE;// 右滑剩余次数
    public Integer goinapp_remain = Integer.MAX_VALUE;// 进入app剩余次数
    public Integer download_remain = Integer.MAX_VALUE;// 点击下载剩余次数

    public Boolean is_first_right = true; // 是否是第一次上滑
    public Float first_right_reward = 0.0f; // 第一次右滑奖励

    public Boolean is_first_goinapp = true; //是否是第一次点击进入应用
    public Float first_goinapp_reward=0.0f;// 第一次进入应用的奖励

    public Float right_reward = 0.0f;//上滑的奖励

    public Float goinapp_reward = 0.0f;//点击进入应用的奖励

    public Long last_record_time = System.currentTimeMillis(); //记录日志生成时间

    /**
     * 重置剩余次数和记录时间
     */
    public void resetVaule() {
        // First-time flags and reward values are left unchanged by this reset.
        right_remain = Integer.MAX_VALUE;// 右滑剩余次数
        goinapp_remain = Integer.MAX_VALUE;// 进入app剩余次数
        download_remain = Integer.MAX_VALUE;// 点击下载剩余次数
        last_record_time = System.currentTimeMillis(); //记录日志生成时间
    }

    /**
     * 记录时间是否和当前时间在同一天
     */
    public boolean isUsable() {
        long currtentMils = System.currentTimeMillis();
        long historyMils = last_record_time;
        /**
         * 是否过一天
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Compares yyyy-MM-dd strings in the default time zone, so a record made at 23:59 reads as
        // stale at 00:01 the next day.
        String currentDat = dateFormat.format(currtentMils);
        String historyDat = dateFormat.format(historyMils);
        return currentDat.equals(historyDat);
    }

}
