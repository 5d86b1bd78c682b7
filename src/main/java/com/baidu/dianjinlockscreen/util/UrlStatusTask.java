package com.baidu.dianjinlockscreen.util;

import java.io.IOException;

import com.baidu.dianjinlockscreen.callback.PageCallback;
import com.norvania.library.task.TaskQueue;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

@SuppressWarnings("rawtypes")
public final class UrlStatusTask extends TaskQueue {
	
	private final class Result {
		String url;
		int statusCode;
		PageCallback callback;
	}
	
	@Override
	public final Object doWork(Object... params) {
		// params must be {url, PageCallback}. A null url becomes the string "null", and any other
		// second item fails the cast.
		String url = String.valueOf(params[0]);
		PageCallback callback = (PageCallback)params[1];
		
		int statusCode = UrlStatusTask.requestStatusCode(url);
		
		Result result = new Result();
		result.statusCode = statusCode;
		result.url = url;
		result.callback = callback;
		return result;
	}
	
	
	/**
	 * reports a non-2xx status to the callback
	 */
	@Override
	public final void onEvent(Object result, String url) {
		
		Result r = (Result)result;
		
		// The -1 returned for a failed request also counts as non-2xx. So 404 or -1 calls
		// onLoadFailed, while 204 does not.
		if ( r != null && (r.statusCode<200 || r.statusCode>299) ) {
			r.callback.onLoadFailed();
		}
		
		// The result is passed on to the superclass whether or not the callback fired.
		super.onEvent(result, url);
	}
	
	
	//--------------- help methods ---------------//

	/**
	 * sends a HEAD request, returns the status code or -1 on failure
	 */
	private static int requestStatusCode(String url) {
		// -1 is kept only when execute throws IOException. Other exceptions, such as a malformed
		// url rejected by HttpHead, propagate.
		int statusCode = -1;
		try {
			HttpHead head = new HttpHead(url);
			HttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(head);
			statusCode = response.getStatusLine().getStatusCode();
			client.getConnectionManager().shutdown();
		} catch (IOException e) {
			// do nothing
		}
		return statusCode;
	}
}
