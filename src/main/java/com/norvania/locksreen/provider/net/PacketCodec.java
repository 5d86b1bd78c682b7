/*
 * Encodes request packets and decodes response packets for the server protocol. buildRequestBody
 * merges cached device-info JSON with the call's parameters, UTF-8 encodes the result and passes
 * it through applyCipher. buildPacket then prepends a 64-byte header carrying version, cipher
 * type, action, body length and session. parsePacket reads the 32-byte response header and gunzips
 * the rest when the header's cipher type is 1. The device JSON is static state shared by all
 * requests and built on first use.
 */
package com.norvania.locksreen.provider.net;

import android.content.Context;

import com.norvania.library.json.JsonUtils;
import com.norvania.locksreen.provider.bean.LockScreenDeviceInfo;
import com.norvania.locksreen.provider.service.CryptoException;
import com.norvania.locksreen.provider.service.DeviceService;
import com.norvania.locksreen.provider.service.ServiceLocator;
import com.norvania.locksreen.provider.util.Base64Util;
import com.norvania.locksreen.provider.util.DesUtils;
import com.norvania.locksreen.provider.util.GzipUtils;
import com.norvania.locksreen.provider.util.RsaUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 请求包头: version(2byte) cipherType(1byte) action(2byte) bodyLen(4byte) session(32byte) 占位(23byte)
 * 响应包头: cipherType(1byte) version(2byte) statusCode(4byte) bodyLen(4byte) 占位(21byte)
 * </pre>
 */
public final class PacketCodec {

	/**
	 * Built from DeviceService by the first buildRequestBody call and reused afterwards; nothing
	 * in this class resets it.
	 */
	private static String cachedDeviceJson;

	public final static class ResponseHeader {
		public byte cipherType;//加密方式 1byte
		public short version;//版本号 2byte；
		public int statusCode;//状态码 4byte
		public int bodyLength;//body长度 4byte
		/**
		 * 21 bytes, so the response header totals 1+2+4+4+21 = 32 bytes.
		 */
		public byte[] extra = new byte[21];//占位字符 21byte
	}

	public final static class Packet {
		public ResponseHeader header;
		public byte[] body;
	}

	/**
	 * The header is 2+1+2+4+32+23 = 64 bytes, written big-endian by DataOutputStream; a 100-byte
	 * body gives a 164-byte packet.
	 */
	public static byte[] buildPacket(byte[] body, byte cipherType, int action, String session) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			int version = 5;
			dos.writeShort(version);//写入2字节
			dos.writeByte(cipherType);//写入1字节
			// writeShort keeps only the low 16 bits of action, which is enough for the action IDs
			// ApiCalls uses.
			dos.writeShort(action);//写入2字节
			// body must be non-null here, since body.length is read before any null check.
			dos.writeInt(body.length);//写入4字节，body长度
			byte[] sessionBytes = new byte[32];
			if (session != null) {
				byte[] sessionUtf8 = session.getBytes("utf-8");
				// A session longer than 32 UTF-8 bytes is cut to its first 32; a shorter or null
				// session is zero-padded to 32.
				System.arraycopy(sessionUtf8, 0, sessionBytes, 0,
						(sessionUtf8.length > sessionBytes.length) ? sessionBytes.length : sessionUtf8.length);//拷贝session到32字节数组
			}
			dos.write(sessionBytes);////写入session 32byte
			dos.write(new byte[23]);////写入23byte
			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		byte[] headerBytes = baos.toByteArray();
		byte[] result = null;
		if (headerBytes != null && body != null) {
			ByteArrayBuffer buffer = new ByteArrayBuffer(headerBytes.length + body.length);
			buffer.append(headerBytes, 0, headerBytes.length);
			buffer.append(body, 0, body.length);
			result = buffer.toByteArray();
		}
		return result;
	}

	/**
	 * Returns null for null or empty input. Otherwise it returns a Packet holding whatever fields
	 * were read before any exception.
	 */
	public static Packet parsePacket(byte[] packet) {
		if (packet == null || packet.length <= 0) {
			return null;
		}
		Packet p = new Packet();
		p.header = new ResponseHeader();
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new ByteArrayInputStream(packet));
			//按新的格式解析出header
			p.header.cipherType = dis.readByte();////1byte
			p.header.version = dis.readShort();////2byte
			p.header.statusCode = dis.readInt();////4byte
			p.header.bodyLength = dis.readInt();////4byte
			dis.read(p.header.extra);////21byte
			// The body is every byte left after the 32-byte header; bodyLength is stored but not
			// used to limit it.
			byte[] body = new byte[dis.available()];
			// With nothing after the header, read returns 0 and p.body stays null, which
			// sendRequest treats as success without a result.
			if (dis.read(body) > 0) {////剩余字节数
				byte cipherType = p.header.cipherType;
				if (body.length > 0) {
					//进行解密操作
					switch (cipherType) {
					// Only type 1 is unpacked; any other type leaves the body as received.
					case 0x01: //gzip
						body = GzipUtils.gunzip(body);
						break;
					default:
						break;
					}
				}
				//放置body
				p.body = body;
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException closeError) {
					closeError.printStackTrace();
				}
			}
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return p;
	}

	/**
	 * Builds the request JSON from the device fields plus params, then encrypts or compresses it
	 * according to cipherType.
	 */
	public static byte[] buildRequestBody(Context context, HashMap<String, Object> params, byte cipherType)
			throws JSONException, UnsupportedEncodingException, CryptoException {
		if (cachedDeviceJson == null) {
			LockScreenDeviceInfo info = ServiceLocator.deviceService().getDeviceInfo(context);
			try {
				cachedDeviceJson = JsonUtils.toJson(info);
			} catch (Exception e) {
				e.printStackTrace();
				throw new JSONException(e.getMessage());
			}
		}
		// A fresh JSONObject is parsed from the cached text on each call, so parameters never get
		// written into the cache.
		JSONObject jsonBody = new JSONObject(cachedDeviceJson);
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				try {
					// A parameter key equal to a device field overwrites it, and a null value
					// removes that key; a put that throws is printed and that key is skipped.
					jsonBody.put(entry.getKey(), entry.getValue());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		jsonBody.toString();
		DeviceService ds = ServiceLocator.deviceService();
		// The 3DES key is the UTF-8 bytes of the DeviceService key string; the public key is read
		// as well but used only by cipher type 4.
		byte[] key = ds.getTripleDesKey(context).getBytes("utf-8");
		byte[] buff = jsonBody.toString().getBytes("utf-8");
		return applyCipher(buff, key, ds.getPublicKey(context), cipherType);
	}

	/**
	 * Maps the cipher type to a transform: 1 gzip, 2 3DES then Base64, 3 gzip then 3DES, 4 RSA
	 * with pubKey.
	 */
	private static byte[] applyCipher(byte[] body, byte[] key, String pubKey, int cipherType) throws CryptoException {
		switch (cipherType) {
		case 1:
			try {
				// If gzip fails, the error is printed and the uncompressed body is sent with type
				// 1 still in the header.
				body = GzipUtils.gzip(body);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				//3des
				body = Base64Util.encode(DesUtils.encrypt3des(body, key)).getBytes();
			} catch (Exception e) {
				e.printStackTrace();
				throw new CryptoException();
			}
			break;
		case 3:
			try {
				//gzip - 3des
				body = DesUtils.encrypt3des(GzipUtils.gzip(body), key);
			} catch (IOException e) {
				e.printStackTrace();
				throw new CryptoException();
			} catch (Exception e) {
				e.printStackTrace();
				throw new CryptoException();
			}
			break;
		case 4:
			try {
				//rsa
				body = RsaUtils.encryptRsa(body, pubKey);
			} catch (Exception e) {
				e.printStackTrace();
				throw new CryptoException();
			}
			break;
		// Unknown types, including 0, send the UTF-8 JSON unchanged.
		default:
			break;
		}
		return body;
	}
}
