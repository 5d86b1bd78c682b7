/*
 * Builds and sends the app's server requests. Each public method fills a parameter map, and
 * dispatch wraps it in a TaskParams with the action ID, the callback and cipher type 2. The shared
 * RequestTask then runs it. RequestTask.sendRequest encodes the merged device and parameter JSON
 * into a packet, posts it to the server URL and decodes the reply. It maps the reply's status code
 * to a ResultCode and sets the retry flag that BaseTask's attempt loop reads. On status 0 the body
 * is parsed into the type argument of the callback's Callback interface.
 */
package com.norvania.locksreen.provider.net;

import android.content.Context;
import android.content.Intent;

import com.norvania.library.http.HttpClient;
import com.norvania.library.http.HttpRequest;
import com.norvania.library.http.HttpResponse;
import com.norvania.library.http.exception.NetworkUnavailableException;
import com.norvania.library.http.exception.ResponseParseException;
import com.norvania.library.json.JsonUtils;
import com.norvania.library.json.reflect.TypeUtils;
import com.norvania.locksreen.provider.bean.AccountIncomeBean;
import com.norvania.locksreen.provider.bean.AccountInfoBean;
import com.norvania.locksreen.provider.bean.ActionAwardBean;
import com.norvania.locksreen.provider.bean.ActiveListBean;
import com.norvania.locksreen.provider.bean.BalanceBean;
import com.norvania.locksreen.provider.bean.DayliQuestsBean;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.InviteCodeBean;
import com.norvania.locksreen.provider.bean.LockScreenADListBean;
import com.norvania.locksreen.provider.bean.PushMessageBean;
import com.norvania.locksreen.provider.bean.StatusBean;
import com.norvania.locksreen.provider.bean.UpdateInfoBean;
import com.norvania.locksreen.provider.server.ServerUrl;
import com.norvania.locksreen.provider.service.CryptoException;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.service.StatusService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 1.ApiCalls:实现具体的Call,调用具体的RequestTask执行，最后使用详细数据在Callback中处理
 * 		a.实现具体的Call
 * 		b.创建该call所需要的参数(通过网络传递的的params以及其他的args)
 * 		c.为该Call创建所需要的TaskParams
 * 		d.使用相应的RequestTask运行TaskParams得到网络数据
 * 		e.使用参数Callback进一步处理网络数据
 * 
 * 2.RequestTask(BaseTask):通用的请求任务
 * 
 * 3.TaskParams：运行一个CallApi所需要的参数
 * 
 * 4.Callback：进一步处理具体的业务
 * 
 * 
 */
public final class ApiCalls {

	/**
	 * One RequestTask instance is shared by every call in this class; each dispatch hands its
	 * TaskParams to it.
	 */
	private static RequestTask taskRunner = new RequestTask();

	public static void thirdPartyLogin(Context context, String openid, int logintype, String uname, String avatar,
			Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openid);
		params.put("type", logintype);
		params.put("username", uname);
		params.put("avatar", avatar);
		// Public methods differ only in action ID and the keys they put; each key becomes a
		// top-level JSON field beside the device fields added in PacketCodec.buildRequestBody.
		dispatch(context, 2002, params, callback);
	}

	public static void redeemCode(Context context, String code, Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		dispatch(context, 2003, params, callback);
	}

	public static void getAccountStatus(Context context, Callback<StatusBean> callback) {
		// A null map sends only the device fields, because buildRequestBody skips null params.
		dispatch(context, 2004, null, callback);
	}

	public static void getBalance(Context context, Callback<BalanceBean> callback) {
		dispatch(context, 2005, null, callback);
	}

	public static void getDailyQuests(Context context, Callback<DayliQuestsBean> callback) {
		dispatch(context, 2006, null, callback);
	}

	public static void getInviteCode(Context context, Callback<InviteCodeBean> callback) {
		dispatch(context, 2007, null, callback);
	}

	public static void getActiveList(Context context, Callback<ActiveListBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Always asks for page 1; callers cannot page this list.
		params.put("page", 1);
		dispatch(context, 2008, params, callback);
	}

	public static void getLockScreenAds(Context context, int page, Callback<LockScreenADListBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("page", page);
		// Page size is fixed at 10 here, while getHomeLockScreenAds takes its limit from the
		// caller.
		params.put("limit", 10);
		dispatch(context, 2009, params, callback);
	}

	public static void getHomeLockScreenAds(Context context, int limit, Callback<HomeLockSreenADListBean> callback) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("page", 1);
		params.put("limit", limit);
		dispatch(context, 2012, params, callback);
	}

	public static void reportAction(Context context, int questId, Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", questId);
		dispatch(context, 2013, params, callback);
	}

	public static void getAccountIncome(Context context, Callback<AccountIncomeBean> callback) {
		dispatch(context, 2014, null, callback);
	}

	public static void checkUpdate(Context context, int channel, Callback<UpdateInfoBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("channel", channel);
		dispatch(context, 2015, params, callback);
	}

	public static void submitFeedback(Context context, String contact, String content, Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("contact", contact);
		params.put("content", content);
		dispatch(context, 2016, params, callback);
	}

	public static void getAccountInfo(Context context, Callback<AccountInfoBean> callback) {
		dispatch(context, 2017, null, callback);
	}

	public static void refreshStatus(Context context, Callback<StatusBean> callback) {
		dispatch(context, 2019, null, callback);
	}

	public static void reportInstall(Context context, String appKey, String questKey, String appPkg,
			Callback<Object> callback) {
		// The app report methods send the same three keys and differ only in action ID; questKey
		// travels under the key trans.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appKey);
		params.put("trans", questKey);
		params.put("app_package", appPkg);
		dispatch(context, 2020, params, callback);
	}

	public static void reportActivation(Context context, String appKey, String questKey, String appPkg,
			Callback<Object> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appKey);
		params.put("trans", questKey);
		params.put("app_package", appPkg);
		dispatch(context, 2023, params, callback);
	}

	public static void reportAppEvent(Context context, String appKey, String questKey, String appPkg,
			Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appKey);
		params.put("trans", questKey);
		params.put("app_package", appPkg);
		dispatch(context, 2024, params, callback);
	}

	public static void getActionAward(Context context, Callback<ActionAwardBean> callback) {
		// An empty map gives the same request body as null, since neither adds keys.
		dispatch(context, 2025, new HashMap<String, Object>(), callback);
	}

	public static void getPushMessages(Context context, Callback<PushMessageBean> callback) {
		dispatch(context, 2026, new HashMap<String, Object>(), callback);
	}

	public static void getUnreadPush(Context context, Callback<PushMessageBean> callback) {
		dispatch(context, 2027, new HashMap<String, Object>(), callback);
	}

	public static void reportDownload(Context context, String appKey, String questKey, String appPkg,
			Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appKey);
		params.put("trans", questKey);
		params.put("app_package", appPkg);
		dispatch(context, 2028, params, callback);
	}

	/**
	 * Parameter order differs here: appPkg comes before questKey, unlike the other report methods,
	 * so callers must pass them in this order.
	 */
	public static void reportOpen(Context context, String appKey, String appPkg, String questKey,
			Callback<StatusBean> callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("app_key", appKey);
		params.put("app_package", appPkg);
		params.put("trans", questKey);
		dispatch(context, 2029, params, callback);
	}

	/**
	 * Packs one call into a TaskParams and queues it; args is stored but sendRequest does not read
	 * it.
	 */
	private static <T> void dispatch(Context context, int action, HashMap<String, Object> params,
			Callback<T> callback, Object... args) {
		TaskParams<T> tp = new TaskParams<T>();
		tp.context = context;
		tp.action = action;
		tp.callback = callback;
		tp.params = params;
		// Cipher type 2 makes buildRequestBody 3DES-encrypt the JSON and Base64 it, and
		// buildPacket writes 2 into the header's cipher byte.
		tp.cipherType = 2;
		tp.args = args;
		taskRunner.execute(tp);
	}

/*********************************分隔线***************************************************/
	/*
	 * dispatch使用的就是RequestTask
	 * 
	 */

	/**
	 * 实现BaseTask的sendRequest()
	 * 即具体如何发送一个请求
	 *
	 */
	final static class RequestTask extends BaseTask {

		/**
		 * Runs one attempt: encodes and posts the packet, then records resultCode, result and
		 * retry in tp for BaseTask's loop and onEvent.
		 */
		@Override
		protected <T> void sendRequest(Context context, String session, TaskParams<T> tp,
									   HashMap<String, Object> params, int action, Callback<T> callback) {
			// 1.创建http过程中的过渡实体
			HttpRequest request = new HttpRequest();
			byte cipherType = tp.cipherType;
			try {
				//2-1.创建请求正文
				byte[] body = PacketCodec.buildRequestBody(context, params, cipherType);
				//2-2.创建请求包(请求头+请求体)
				byte[] packet = PacketCodec.buildPacket(body, cipherType, action, session);

				//3.将请求封装到entity(RAW:原始二进制内容)申明request的请求体
				request.setEntity(new ByteArrayEntity(packet));
				HttpClient.getInstance().getParams();
				// Posts the raw packet bytes to the URL from ServerUrl and reads the reply as an
				// HttpResponse whose body parsePacket decodes.
				HttpResponse response = HttpClient.getInstance().request(context, ServerUrl.getServerUrl(context), request,
						HttpResponse.class);

				//4.数据解析
				PacketCodec.Packet rsp = PacketCodec.parsePacket(response.getBody());
				// statusCode is the 4-byte response header field that follows the cipher byte and
				// the version.
				int resultCode = rsp.header.statusCode;

				//5.检验status,按不同的错误类型进行处理
				switch (resultCode) {
				// Status 0 is success; the body, if any, is turned into the callback's result
				// type.
				case 0:
					if (rsp.body != null && callback != null) {
						String strBody = new String(rsp.body, "utf-8");
						try {
							// Re-serializing through JSONObject normalizes the text; if the body
							// is not a JSON object the error is printed and the raw string is
							// parsed instead.
							strBody = new JSONObject(strBody).toString();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Type type = null;
						// Example: an anonymous new Callback<BalanceBean>() lists
						// Callback<BalanceBean> among its interfaces, so type becomes BalanceBean.
						// If the callback's class does not itself declare Callback, no entry
						// matches and type stays null.
						Type[] ts = callback.getClass().getGenericInterfaces();
						int tsLength = ts.length;
						// 从callback实现的Callback<T>接口中取出T的实际类型
						for (int i = 0; i < tsLength; i++) {
							if (Callback.class.isAssignableFrom(TypeUtils.getRawType(ts[i]))) {
								type = ((ParameterizedType) ts[i]).getActualTypeArguments()[0];
								break;
							}
						}
						try {
							T result = (T) JsonUtils.fromJson(strBody, type);
							// A null parse result counts as DECODE_ERROR, so onEvent calls onError
							// rather than onSuccess with null.
							if (result != null) {
								tp.result = result;
								tp.resultCode = ResultCode.SUCCEED;
							} else {
								tp.resultCode = ResultCode.DECODE_ERROR;
							}
						} catch (Exception e) {
							e.printStackTrace();
							tp.resultCode = ResultCode.DECODE_ERROR;
						}
					} else {
						// With no body or no callback the call still counts as success, and result
						// stays null.
						tp.resultCode = ResultCode.SUCCEED;
					}
					//返回成功正在的数据后不再进行重试
					tp.retry = false;
					break;
				// Status 2 clears the current session so the next attempt in BaseTask fetches a
				// new one.
				case 2: // Server invaild action
					//清除session后重试
					tp.retry = true;
					ServiceLocator.sessionService().clearSession(context, session);
					break;
				// Status 12 sends a broadcast and fetches status with LogoutCallback, which stores
				// the user ID and logs out when the flag is 0. retry is set so BaseTask sends the
				// request again.
				case 12:
					//切换账号，进行新一轮的重试
					tp.retry = true;
					context.sendBroadcast(new Intent("com.baidu.lockscreen.swtichAccount"));
					StatusService.fetchStatus(context, new LogoutCallback(this, context));
					break;
				// Any other status maps through getInstance, e.g. 3 to SESSION_EXPIRE and 999 to
				// UNKNOWN, and the session is cleared before the retry.
				default:
					//服务器返回错误，清除session后重试
					tp.resultCode = ResultCode.getInstance(resultCode);
					tp.retry = true;
					ServiceLocator.sessionService().clearSession(context, session);
					break;
				}
			} catch (UnsupportedEncodingException e) {
				//编码错误，重试
				tp.retry = true;
				// UnsupportedEncodingException is an IOException, so it must be caught before the
				// IOException branch below.
				tp.resultCode = ResultCode.SERVER_ERROR;
			} catch (JSONException e) {
				//json解析异常，重试
				tp.retry = true;
				// JSONException comes from buildRequestBody while building the request JSON, hence
				// ENCODE_ERROR rather than DECODE_ERROR.
				tp.resultCode = ResultCode.ENCODE_ERROR;
			} catch (NetworkUnavailableException e) {
				tp.retry = true;
				tp.resultCode = ResultCode.NET_DISCONNECT;
			} catch (ResponseParseException e) {
				tp.retry = true;
				tp.resultCode = ResultCode.DECODE_ERROR;
			} catch (IOException e) {
				tp.retry = true;
				tp.resultCode = ResultCode.NET_ERROR;
			} catch (CryptoException e) {
				// An encryption failure does not set retry, so the loop stops unless an earlier
				// attempt left retry true.
				tp.resultCode = ResultCode.LIBRARY_EXCEPTION;
			} catch (Throwable t) {
				// Any other failure, runtime exceptions included, clears the session and retries
				// but leaves resultCode as it was.
				tp.retry = true;
				ServiceLocator.sessionService().clearSession(context, session);
			}
		}
	}
}
