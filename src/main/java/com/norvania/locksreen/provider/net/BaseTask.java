/*
 * Runs one request in up to three attempts. Each attempt refreshes the preload service, gets a
 * session and calls the subclass's sendRequest, which records the outcome in the shared
 * TaskParams. onEvent then reports that outcome to the callback.
 */
package com.norvania.locksreen.provider.net;

import android.content.Context;

import com.norvania.library.http.exception.NetworkUnavailableException;
import com.norvania.library.task.TaskQueue;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.service.SessionService.SessionException;

import java.util.HashMap;

public abstract class BaseTask extends TaskQueue {

	@Override
	public final Object doWork(Object... params) {
		TaskParams<?> tp = (TaskParams) params[0];
		Context context;
		int action;
		HashMap<String, Object> features;
		Callback callback;
		// Stops after the first attempt that leaves retry false. retry is not reset between
		// attempts, so it carries over unless the attempt sets it.
		for (int count = 0; count < 3; count++) {
			//1.依次获取当前任务所需要的参数
			context = tp.context;
			action = tp.action;
			features = tp.params;
			callback = tp.callback;
			try {
				//2.预热
				ServiceLocator.preloadService().refresh(context);
				//3.刷新session
				String session = ServiceLocator.sessionService().getSession(context);
				//4.发送请求
				sendRequest(context, session, tp, features, action, callback);
			} catch (NetworkUnavailableException e) {
				tp.resultCode = ResultCode.NET_DISCONNECT;
				tp.retry = true;
			} catch (SessionException e) {
				// A session failure takes the service's error code, e.g. 3 becomes SESSION_EXPIRE,
				// and does not change retry.
				int errorCode = e.getErrorCode();
				tp.resultCode = ResultCode.getInstance(errorCode);
			} catch (Exception e) {
				e.printStackTrace();
				tp.resultCode = ResultCode.UNKNOWN;
			}
			if (!tp.retry) {
				break;
			}
		}
		return tp;
	}

	/**
	 * 发送一次请求，由子类实现
	 */
	protected <T> void sendRequest(Context context, String session, TaskParams<T> tp, HashMap<String, Object> features,
			int action, Callback<T> callback) {
	}

	@Override
	public final void onEvent(Object object, String msg) {
		TaskParams<?> tp = (TaskParams<?>) object;
		Callback callback = tp.callback;
		if (callback != null) {
			// Only SUCCEED leads to onSuccess, possibly with a null result; every other code goes
			// to onError.
			if (tp.resultCode == ResultCode.SUCCEED) {
				callback.onSuccess(tp.result);
			} else {
				callback.onError(tp.resultCode);
			}
		}
	}

}
