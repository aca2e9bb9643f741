package biz.norlezo.rpc.core;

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
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * 远程facade调用：请求为json {facade, method, args, deviceId, sessionId, desKey, lalo}，
 * 应答为json {result, encrypted, sessionId, error}；加密的应答用本次调用的des密钥或登录时保存的RESDES解密
 */
public class RemoteFacadeHandler {
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	public static final String SESSION_ID = "sessionId";
	public static final String RESDES = "RESDES";

	private final UserDataUtil userDataUtil;
	private final String url;

	public RemoteFacadeHandler(UserDataUtil userDataUtil, String url) {
		this.userDataUtil = userDataUtil;
		this.url = url;
	}

	public RpcResult javaResultInvoke(String facadeName, String methodName, List<Object> args, Class<?> resultClass) {
		String desKey = ThreadContextHolder.getDesKey();
		// 密钥只随本次调用发送
		ThreadContextHolder.setDesKey(null);
		String deviceId = ThreadContextHolder.getDeviceId();
		JsonObject request = new JsonObject();
		request.addProperty("facade", facadeName);
		request.addProperty("method", methodName);
		request.add("args", GSON.toJsonTree(args));
		request.addProperty("deviceId", deviceId != null ? deviceId : userDataUtil.getVal("deviceId"));
		request.addProperty(SESSION_ID, userDataUtil.getVal(SESSION_ID));
		request.addProperty("desKey", desKey);
		request.addProperty("lalo", userDataUtil.getVal("lalo"));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(request.toString().getBytes("utf-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			JsonObject response = JsonParser.parseString(IOUtils.toString(in, "utf-8")).getAsJsonObject();
			in.close();
			if (response.has(SESSION_ID) && !response.get(SESSION_ID).isJsonNull()) {
				userDataUtil.store(SESSION_ID, response.get(SESSION_ID).getAsString());
			}
			if (response.has("error") || !response.has("result") || response.get("result").isJsonNull()) {
				return null;
			}
			JsonElement result = response.get("result");
			if (response.has("encrypted") && response.get("encrypted").getAsBoolean()) {
				String key = desKey != null ? desKey : userDataUtil.getVal(RESDES);
				String plain = key == null ? null : DefaultDesTool.decrypt(key, result.getAsString());
				if (plain == null) {
					return null;
				}
				result = JsonParser.parseString(plain);
			}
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
}
