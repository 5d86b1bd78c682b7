/*
 * Obtains and keeps the session id the server issues after a key handshake. Each request sends the
 * public key, the 3DES key RSA-encrypted under it, and the device info encrypted with that 3DES
 * key. getSession tries this up to three times. Server result codes either yield a session, clear
 * the 3DES key for a retry, or end in a SessionException. The id lives in preferences and memory.
 */
package com.norvania.locksreen.provider.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.sapi2.SapiAccountManager;
import com.norvania.library.http.HttpClient;
import com.norvania.library.http.HttpRequest;
import com.norvania.library.http.HttpResponse;
import com.norvania.library.http.error.RequestException;
import com.norvania.library.http.error.ResponseException;
import com.norvania.library.json.JsonField;
import com.norvania.library.json.JsonUtils;
import com.norvania.locksreen.provider.net.PacketCodec;
import com.norvania.locksreen.provider.net.ResultCode;
import com.norvania.locksreen.provider.bean.LockScreenDeviceInfo;
import com.norvania.locksreen.provider.server.ServerUrl;
import com.norvania.locksreen.provider.util.Base64Util;
import com.norvania.locksreen.provider.util.DesUtils;
import com.norvania.locksreen.provider.util.PrefsUtils;
import com.norvania.locksreen.provider.util.RsaUtils;

import java.io.IOException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类维护了当前应用的 sesssion id
 */
public class SessionService extends BaseService {

    private String sessionId;

    SessionService() {
    }

    /**
     * Preferences are read on every call and overwrite the field, so they hold the current id, and
     * a cleared preference forces a new handshake.
     */
    public final synchronized String getSession(Context context) throws SessionException, RequestException,
            CryptoException {
        String session = null;

        DeviceService ds = ServiceLocator.deviceService();
        sessionId = PrefsUtils.getString(context,
                "sharedprefence_session", null);

        if (null == sessionId) {
            // Requests that return null are retried, while a SessionException thrown by
            // requestSession ends the loop at once. A result with a public key but an empty
            // session id still saves the key, so the next attempt encrypts with it.
            for (int i = 0; i < 3; i++) {
                SessionResult sessionResult = requestSession(context);
                if (sessionResult != null) {
                    ds.savePublicKey(context, sessionResult.publicKey);

                    if (!TextUtils.isEmpty(sessionResult.sessionId)) {
                        session = sessionResult.sessionId;
                        break;
                    }
                }
            }

            // All three attempts failed, for example through three network errors in a row.
            if (session == null) {
                throw new SessionException(ResultCode.UNKNOWN.code);
            }

            sessionId = session;
            PrefsUtils.putString(context, "sharedprefence_session",
                    sessionId);
            return session;
        } else {
            return sessionId;
        }
    }

    /**
     * 向服务器请求 session id
     */
    private static SessionResult requestSession(Context context) throws RequestException, SessionException,
            CryptoException {
        SessionResult result = null;

        byte[] request = buildRequestBody(context);
        byte[] packetBytes = PacketCodec.buildPacket(
                request, Byte.parseByte("0"),
                2001, null);

        // A null packet skips the request and returns null, which getSession counts as a failed
        // attempt.
        if (packetBytes != null) {
            HttpRequest req = new HttpRequest();
            req.setEntity(new ByteArrayEntity(packetBytes));

            try {
                HttpResponse resp = HttpClient.getInstance().request(context, ServerUrl.getServerUrl(context), req,
                        HttpResponse.class);

                PacketCodec.Packet p = PacketCodec.parsePacket(resp.getBody());

                // 按响应头中的结果码处理
                switch (p.header.statusCode) {
                    // Success codes: the body is UTF-8 JSON holding sessionid and publickey, and a
                    // decoding or parse failure yields null, which getSession retries.
                    case 0:
                    case 1001:
                        String content;
                        try {
                            content = new String(p.body, "utf-8");
                            result = JsonUtils.fromJson(new JSONObject(content),
                                    SessionResult.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                            result = null;
                        }
                        return result;
                    // These codes end with SDK_DEPRECATED, and 12 and 1004 below end with
                    // APP_NOT_AUTHORIZED; getSession does not retry either group.
                    case 3:
                    case 4:
                    case 8:
                    case 9:
                        throw new SessionException(ResultCode.SDK_DEPRECATED.code);
                    case 12:
                    case 1004:
                        throw new SessionException(ResultCode.APP_NOT_AUTHORIZED.code);
                    // Clearing the stored 3DES key makes the next attempt's buildRequestBody
                    // generate a new one.
                    case 1002:
                        ServiceLocator.deviceService().clearTripleDesKey(context);
                        return null;
                    case 1003:
                        ServiceLocator.deviceService().clearTripleDesKey(context);
                        return null;
                    default:
                        throw new SessionException(ResultCode.UNKNOWN.code);
                }
            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Any failure other than JSONException, including CryptoException from getTripleDesKey,
     * becomes a new CryptoException; a JSONException returns null instead.
     */
    private static byte[] buildRequestBody(Context context)
            throws CryptoException {
        byte[] request = null;

        try {
            DeviceService ds = ServiceLocator.deviceService();

            JSONObject jo = new JSONObject();

            String publicKey = ds.getPublicKey(context);
            jo.put("publickey", publicKey);

            String tds = ds.getTripleDesKey(context);
            byte[] tdsBytes = tds.getBytes();
            // The 3DES key's bytes are RSA-encrypted with the same public key sent alongside them,
            // then Base64-encoded.
            jo.put("sign", Base64Util.encode(RsaUtils.encryptRsa(tdsBytes, publicKey)));
            String body = encryptDeviceInfo(ds.getDeviceInfo(context), tdsBytes);

            // If encryption failed, body is null, and JSONObject.put with a null value removes the
            // key, so the request is sent without a body.
            jo.put("body", body);

            request = jo.toString().getBytes("utf-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            throw new CryptoException();
        }

        return request;
    }

    /**
     * Serializes the device info to JSON, encrypts its UTF-8 bytes with 3DES under desKey and
     * Base64-encodes the result; any failure is printed and gives null.
     */
    private static String encryptDeviceInfo(LockScreenDeviceInfo deviceInfo, byte[] desKey) {
        String result = null;

        try {
            String json = JsonUtils.toJson(deviceInfo);
            byte[] dest = DesUtils.encrypt3des(json.getBytes("utf-8"), desKey);
            result = Base64Util.encode(dest);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public final synchronized void clearSession(Context context, String oldSessionId) {
        // Clears only when the caller's id is still the current one, so a stale id cannot wipe a
        // session issued later; TextUtils.equals also treats two nulls as equal. Clearing also
        // logs out of SapiAccountManager.
        if (TextUtils.equals(this.sessionId, oldSessionId)) {
            this.sessionId = null;
            PrefsUtils.putString(context, "sharedprefence_session", null);

            SapiAccountManager.getInstance().logout();
        }

    }

    /**
     * Carries a ResultCode value, read back through getErrorCode.
     */
    public final static class SessionException extends Exception {
        private static final long serialVersionUID = 1L;
        private int mCode;

        public SessionException(int code) {
            mCode = code;
        }

        public final int getErrorCode() {
            return mCode;
        }

    }

    public static class SessionResult {
        @JsonField(name = "sessionid")
        public String sessionId;

        @JsonField(name = "publickey")
        public String publicKey;
    }
}
