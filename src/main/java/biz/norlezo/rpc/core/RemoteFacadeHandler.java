package biz.norlezo.rpc.core;

import biz.norlezo.rpc.core.domain.FileInfo;
import biz.norlezo.rpc.core.domain.RpcResult;
import biz.norlezo.rpc.util.DefaultDesTool;
import biz.norlezo.rpc.util.UserDataUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 远程facade调用：请求为json {facade, method, args, deviceId, sessionId, desKey, lalo}，
 * 应答为json {result, encrypted, sessionId, error}；加密的应答用本次调用的des密钥或登录时保存的RESDES解密
 */
public class RemoteFacadeHandler {
	/**
	 * Dates in requests and results use this format both ways.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static final String SESSION_ID = "sessionId";
	private static final String RESDES = "RESDES";

	private final UserDataUtil userDataUtil;
	private final String url;

	public RemoteFacadeHandler(UserDataUtil userDataUtil, String url) {
		this.userDataUtil = userDataUtil;
		this.url = url;
	}

	public RpcResult javaResultInvoke(String facadeName, String methodName, List<Object> args, Class<?> resultClass) {
		// Read and cleared together, so a key set for one call is not sent with the next call on
		// the same thread.
		String desKey = ThreadContextHolder.getDesKey();
		// 密钥只随本次调用发送
		ThreadContextHolder.setDesKey(null);
		String deviceId = ThreadContextHolder.getDeviceId();
		JsonObject request = new JsonObject();
		request.addProperty("facade", facadeName);
		request.addProperty("method", methodName);
		request.add("args", GSON.toJsonTree(args));
		// A device id in the thread context wins over the stored one.
		request.addProperty("deviceId", deviceId != null ? deviceId : userDataUtil.getVal("deviceId"));
		request.addProperty(SESSION_ID, userDataUtil.getVal(SESSION_ID));
		request.addProperty("desKey", desKey);
		request.addProperty("lalo", userDataUtil.getVal("lalo"));
		try {
			String answer = post(url, "application/json; charset=utf-8", request.toString().getBytes("utf-8"));
			if (answer == null) {
				return null;
			}
			JsonObject response = JsonParser.parseString(answer).getAsJsonObject();
			// A new session id is stored even when the call itself fails below.
			if (response.has(SESSION_ID) && !response.get(SESSION_ID).isJsonNull()) {
				userDataUtil.store(SESSION_ID, response.get(SESSION_ID).getAsString());
			}
			// An error, a missing result or a null result all give null.
			if (response.has("error") || !response.has("result") || response.get("result").isJsonNull()) {
				return null;
			}
			JsonElement result = response.get("result");
			if (response.has("encrypted") && response.get("encrypted").getAsBoolean()) {
				// The per-call key decrypts its own answer, otherwise the key saved as RESDES.
				// Without either, the call gives null.
				String key = desKey != null ? desKey : userDataUtil.getVal(RESDES);
				String plain = key == null ? null : DefaultDesTool.decrypt(key, result.getAsString());
				if (plain == null) {
					return null;
				}
				result = JsonParser.parseString(plain);
			}
			// An array result becomes a list, with each item converted to resultClass.
			if (result.isJsonArray()) {
				ArrayList<Object> list = new ArrayList<Object>();
				for (JsonElement item : result.getAsJsonArray()) {
					list.add(GSON.fromJson(item, resultClass));
				}
				return new RpcResult(list);
			}
			return new RpcResult(GSON.fromJson(result, resultClass));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传文件，返回服务端保存的文件信息；失败返回null
	 */
	public FileInfo upload(String name, byte[] data) {
		try {
			// The name is URL-encoded into the query: image.png gives ?upload=image.png.
			String answer = post(url + "?upload=" + URLEncoder.encode(name, "utf-8"), "application/octet-stream", data);
			return answer == null ? null : GSON.fromJson(answer, FileInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * POST请求，返回应答内容；非200时返回null
	 */
	private static String post(String address, String contentType, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
		// Only a 200 answer is read. Any other code gives null.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			return IOUtils.toString(in, "utf-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 服务端的地址，如 http://host:port
	 */
	public String getHost() {
		try {
			URL u = new URL(url);
			return u.getProtocol() + "://" + u.getAuthority();
		} catch (Exception e) {
			return null;
		}
	}
}
