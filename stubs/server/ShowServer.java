/*
 * Stand-in for the show's server, which cannot be had: a small working replacement that serves on
 * 127.0.0.1 the facade methods the app calls, doing the work on state held in memory and seeded from
 * stubs/show-data.json. Calls arrive as RemoteFacadeHandler sends them; answers are encrypted with the
 * call's DES key, or the session's after a login. Start it alone with its main (port, default 8680).
 */
package server;

import biz.norlezo.rpc.util.DefaultDesTool;

import com.garmetro.cloudsee.service.biz.domain.CommonResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

public class ShowServer {
    static final CommonResult SIGN_IN = new CommonResult(false, "请登录", null);
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    /** the session a call came with, and what the call sets up */
    static class Call {
        String deviceId;
        String desKey;
        String lalo;
        Session session;
        String newSessionId;
    }

    static class Session {
        final Account account;
        final String desKey;

        Session(Account account, String desKey) {
            this.account = account;
            this.desKey = desKey;
        }
    }

    public final ShowData data;
    final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
    final Map<String, Object> facades = new HashMap<String, Object>();
    public final ImageService images = new ImageService();
    private final ThreadLocal<Call> call = new ThreadLocal<Call>();
    private final HttpServer http;

    public ShowServer(int port, String dataFile) throws Exception {
        InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), "utf-8");
        data = GSON.fromJson(in, ShowData.class);
        in.close();
        facades.put("userFacade", new UserService(this));
        facades.put("appFacade", new AppService(this));
        facades.put("deviceFacade", facades.get("appFacade"));
        facades.put("imageResourceFacade", images);
        facades.put("giftFacade", new GiftService(this));
        ContentService content = new ContentService(this);
        facades.put("bizActivityFacade", content);
        facades.put("topicResourcesFacade", content);
        new ShopService(this);
        new TopicService(this);
        new ShakeService(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> handle(ex));
        http.start();
    }

    public static ShowServer start(int port) throws Exception {
        return new ShowServer(port, System.getProperty("dingding.data", "stubs/show-data.json"));
    }

    public String url() {
        return host() + "/ssFacade";
    }

    String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** the SMS stand-in: the last code "sent" to a phone */
    public String smsCode(String phone) {
        return data.codes.get(phone);
    }

    Call call() {
        return call.get();
    }

    /** the signed-in account of the current call, or null */
    Account me() {
        Session session = call().session;
        return session == null ? null : session.account;
    }

    /** the phone of the current call's signed-in account, or null */
    String phone() {
        Account me = me();
        return me == null ? null : me.phone;
    }

    /** opens a session for the account, keyed by the call's DES key */
    void openSession(Account account) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, new Session(account, call().desKey));
        call().newSessionId = id;
    }

    private void handle(HttpExchange ex) {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && query.startsWith("upload=")) {
            images.upload(ex, query.substring("upload=".length()));
            return;
        }
        if (ex.getRequestURI().getPath().startsWith(ImageService.FILES)) {
            images.serve(ex);
            return;
        }
        JsonObject response = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(IOUtils.toString(ex.getRequestBody(), "utf-8")).getAsJsonObject();
            Call c = new Call();
            c.deviceId = text(request, "deviceId");
            c.desKey = text(request, "desKey");
            c.lalo = text(request, "lalo");
            String sessionId = text(request, "sessionId");
            c.session = sessionId == null ? null : sessions.get(sessionId);
            call.set(c);
            Object result = invoke(text(request, "facade"), text(request, "method"), request.getAsJsonArray("args"));
            if (c.newSessionId != null) {
                response.addProperty("sessionId", c.newSessionId);
            }
            String key = c.desKey != null ? c.desKey : c.session != null ? c.session.desKey : null;
            JsonElement json = GSON.toJsonTree(result);
            if (key != null && result != null) {
                response.addProperty("result", DefaultDesTool.encrypt(key, json.toString()));
                response.addProperty("encrypted", true);
            } else {
                response.add("result", json);
            }
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.err.println("[server] " + cause);
            response = new JsonObject();
            response.addProperty("error", String.valueOf(cause));
        } finally {
            call.remove();
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, response.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, byte[] body) {
        try {
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            System.err.println("[server] " + e);
        }
    }

    private Object invoke(String facadeName, String methodName, JsonArray args) throws Exception {
        Object facade = facades.get(facadeName);
        if (facade == null) {
            throw new NoSuchMethodException(facadeName);
        }
        for (Method m : facade.getClass().getDeclaredMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = GSON.fromJson(args.get(i), m.getGenericParameterTypes()[i]);
                }
                m.setAccessible(true);
                return m.invoke(facade, values);
            }
        }
        throw new NoSuchMethodException(facadeName + "." + methodName);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static void main(String[] args) throws Exception {
        ShowServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8680);
        System.out.println("show server at " + server.url());
    }
}
