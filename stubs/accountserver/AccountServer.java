// Stand-in for the game's account server (a remote service that can't be had here): a small HTTP
// server on 127.0.0.1 (JDK com.sun.net.httpserver) that speaks the SDK's JSON. One member per
// login type and open id, its id following from them so that it is the same in every run; a new
// session token per login; login report, role upload and logout
// need a valid member and token. Answers are {"code": 0, "msg": ..., "data": {...}}, or a
// non-zero code with the reason.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AccountServer {
    /** The port that the app's manifest setting (yl_server_url) points at. */
    public static final int PORT = 18090;

    private static HttpServer server;
    private static final Map<String, Member> membersByLogin = new HashMap<>();
    private static final Map<String, Member> membersById = new HashMap<>();

    private static final class Member {
        final String memId;
        String token;
        final List<String> roles = new ArrayList<>();

        Member(String memId) {
            this.memId = memId;
        }
    }

    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", AccountServer::handle);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject answer = new JSONObject();
        try {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                JSONObject data = answer(exchange.getRequestURI().getPath(), new JSONObject(body.toString("UTF-8")));
                answer.put("code", 0).put("msg", "ok").put("data", data);
            } catch (Refused e) {
                answer.put("code", e.code).put("msg", e.getMessage());
            } catch (JSONException e) {
                answer.put("code", 400).put("msg", "Bad request: " + e.getMessage());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized JSONObject answer(String path, JSONObject request) throws JSONException, Refused {
        JSONObject data = new JSONObject();
        switch (path) {
            case "/init":
                required(request, "package");
                return data.put("channel", "official").put("ext", "{\"server_time\":" + System.currentTimeMillis() + "}");
            case "/oauth": {
                String login = request.optInt("type") + ":" + required(request, "open_id");
                required(request, "access_token");
                Member member = membersByLogin.get(login);
                if (member == null) {
                    long id = 10_000_000L + Math.floorMod(login.hashCode(), 90_000_000);
                    while (membersById.containsKey(String.valueOf(id))) {
                        id++;
                    }
                    member = new Member(String.valueOf(id));
                    membersByLogin.put(login, member);
                    membersById.put(member.memId, member);
                }
                member.token = UUID.randomUUID().toString().replace("-", "");
                return data.put("mem_id", member.memId).put("user_token", member.token);
            }
            case "/login":
                required(request, "login_type");
                return data.put("mem_id", member(request).memId);
            case "/role": {
                Member member = member(request);
                member.roles.add(required(request, "role_name"));
                return data.put("mem_id", member.memId).put("roles", member.roles.size());
            }
            case "/logout": {
                Member member = member(request);
                member.token = null;
                return data.put("mem_id", member.memId);
            }
            default:
                throw new Refused(404, "Unknown request " + path);
        }
    }

    private static String required(JSONObject request, String name) throws Refused {
        String value = request.isNull(name) ? "" : request.optString(name);
        if (value.isEmpty()) {
            throw new Refused(400, "Missing " + name);
        }
        return value;
    }

    private static Member member(JSONObject request) throws Refused {
        Member member = membersById.get(required(request, "mem_id"));
        if (member == null || member.token == null || !member.token.equals(required(request, "user_token"))) {
            throw new Refused(401, "Invalid member or token");
        }
        return member;
    }
}
