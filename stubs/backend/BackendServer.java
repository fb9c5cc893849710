// Stand-in for the app's own server: JDK HttpServer on loopback, state in memory seeded from stubs/backend/data.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {
    /** The server's own account on IM, the sender of its notices. */
    private static final String IM_ACCOUNT = "admin";

    public final JsonObject state;
    private final HttpServer server;
    private volatile boolean down;

    private BackendServer(JsonObject state) throws IOException {
        this.state = state;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    public static BackendServer start() {
        try {
            BackendServer backend = new BackendServer(loadData());
            backend.registerAll();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start", e);
        }
    }

    /** Each area registers its routes here, one line each. */
    private void registerAll() {
        LiveRoutes.register(this);
        UserRoutes.register(this);
        CallRoutes.register(this);
        GiftRoutes.register(this);
        RoomManageRoutes.register(this);
        RoomRoutes.register(this);
        ScreenRoutes.register(this);
        GuardRoutes.register(this);
        EnvelopeRoutes.register(this);
        ActivityRoutes.register(this);
        LinkRoutes.register(this);
        LiveRoomRoutes.register(this);
        ImRoutes.register(this);
    }

    private static JsonObject loadData() throws IOException {
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File data = new File(dir, "stubs/backend/data.json");
            if (data.isFile()) {
                return JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            dir = dir.getParentFile();
        }
        throw new IOException("stubs/backend/data.json not found above " + System.getProperty("user.dir"));
    }

    /** The signed-in account of the app (data.json "session"): the user every request comes from. */
    public String sessionUserId() {
        return state.getAsJsonObject("session").get("userid").getAsString();
    }

    /**
     * The server's IM account (IM_ACCOUNT on the IM stand-in) pushes userid a notice: a custom message whose
     * data is notice, its "type" naming it (e.g. "live_force_offline", "warn_msg").
     */
    public void sendNotice(String userid, JsonObject notice) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(notice.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstanceForUser(IM_ACCOUNT).getConversation(TIMConversationType.C2C, userid).sendMessage(message, null);
    }

    /** The element of the state array arrayKey whose idField equals id, or null. */
    public JsonObject find(String arrayKey, String idField, String id) {
        for (JsonElement element : state.getAsJsonArray(arrayKey)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(idField) && item.get(idField).getAsString().equals(id)) return item;
        }
        return null;
    }

    /** The user with this userid, or null. */
    public JsonObject user(String userid) {
        return find("users", "userid", userid);
    }

    /** Whether follower's "follows" list holds userid. */
    public boolean follows(String follower, String userid) {
        JsonObject user = user(follower);
        if (user == null || !user.has("follows")) return false;
        for (JsonElement followed : user.getAsJsonArray("follows")) {
            if (followed.getAsString().equals(userid)) return true;
        }
        return false;
    }

    /** The string field of object, or "" when absent. */
    public static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** The request param, or "" when absent. */
    public static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** While down, every path answers HTTP 503, as an unreachable server would fail the client. */
    public void setDown(boolean down) {
        this.down = down;
    }

    public void route(String path, final Route route) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject answer = new JsonObject();
                int status = 200;
                if (down) {
                    status = 503;
                } else {
                    Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
                    String query = exchange.getRequestURI().getRawQuery();
                    if (query != null) params.putAll(parseForm(query));
                    try {
                        JsonElement content;
                        synchronized (BackendServer.this) {
                            content = route.handle(params);
                        }
                        answer.addProperty("errno", 0);
                        answer.add("content", content);
                        answer.addProperty("errmsg", "");
                    } catch (ApiError e) {
                        answer.addProperty("errno", e.errno);
                        answer.addProperty("errmsg", e.getMessage());
                    } catch (RuntimeException e) {
                        status = 500;
                    }
                }
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }
}
