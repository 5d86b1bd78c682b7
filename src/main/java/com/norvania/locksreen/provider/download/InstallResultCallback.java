/*
 * Turns the server's reply to an install-open report into a single broadcast. bean.flag decides
 * whether a text message is attached and whether the receiver gets isWriteActionDetail together
 * with the remain value. Errors are ignored.
 */
package com.norvania.locksreen.provider.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.net.Callback;
import com.norvania.locksreen.provider.net.ResultCode;

final class InstallResultCallback implements Callback<StatusBean> 
{
	
	InstallResultCallback(LockScreenAdManager lockScreenAdManager,Context context){
		this.manager=lockScreenAdManager;
		this.context=context;
	}
	
	final LockScreenAdManager manager;
	final Context context;
	
	@Override
	public void onSuccess(final StatusBean bean)
	{
		// A null reply or a null flag sends nothing; any other flag, including an unknown one,
		// still sends the broadcast.
		if(bean==null||bean.flag==null) return;
		boolean isWriteActionDetail = true;
		Intent intent = new Intent("com.baidu.lockscreen.installedNotice");
		String message = null;
		if (bean.flag==0)
		{
			message = "应用安装成功获得" + bean.reward + "元收益啦！";
		}
		else if (bean.flag==1 || bean.flag==2)
		{
			isWriteActionDetail = false;
		}
		else if (bean.flag==3 || bean.flag==4)
		{
			// 不附带消息，仍写入详细记录
		}
		else if (bean.flag==5)
		{
			message = "信息无效，无法奖励！";
		}
		else if (bean.flag == 6)
		{
			if (!TextUtils.isEmpty(bean.message))
			{
				message = bean.message;
			}
		}
		else
		{
			isWriteActionDetail = false;
		}
		// message is null for flags 1 to 4, for unknown flags and for flag 6 with empty text, so
		// receivers must accept a missing message.
		intent.putExtra("message", message);
		if (isWriteActionDetail)
		{
			intent.putExtra("isWriteActionDetail", isWriteActionDetail);
			intent.putExtra("remain", bean.remain);
		}
		context.sendBroadcast(intent);
	}

	@Override
	public void onError(ResultCode resultCode) {}
}
