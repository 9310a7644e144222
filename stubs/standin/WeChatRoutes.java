// Stand-in server routes for WeChat OAuth (access token, user info). The token, openid and unionid
// are derived from the auth code, so the same code always names the same user; the user info is
// derived from the token.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

class WeChatRoutes {
    static void register(HttpServer server) {
        server.createContext("/sns/oauth2/access_token", WeChatRoutes::accessToken);
        server.createContext("/sns/userinfo", WeChatRoutes::userInfo);
    }

    /** GET ?appid&secret&code&grant_type=authorization_code. */
    private static void accessToken(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String code = query.get("code");
        // The appid and secret are never checked and the same code works any number of times,
        // unlike WeChat, which rejects a wrong appid or secret and accepts each code only once.
        if (code == null || code.isEmpty() || !"authorization_code".equals(query.get("grant_type"))) {
            sendJson(exchange, error(40029, "invalid code"));
            return;
        }
        String id = digest(code);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", "AT" + id);
        json.addProperty("expires_in", 7200);
        json.addProperty("refresh_token", "RT" + id);
        json.addProperty("openid", "op" + id);
        json.addProperty("scope", "snsapi_userinfo");
        json.addProperty("unionid", "un" + id);
        sendJson(exchange, json);
    }

    /** GET ?access_token&openid: the openid must be the one issued with the token. */
    private static void userInfo(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String token = query.get("access_token");
        // Tokens never expire here despite the expires_in sent with them, whereas WeChat rejects
        // an access_token once it has expired.
        if (token == null || !token.startsWith("AT") || token.length() < 10) {
            sendJson(exchange, error(40001, "invalid credential, access_token is invalid"));
            return;
        }
        String id = token.substring(2);
        if (!("op" + id).equals(query.get("openid"))) {
            sendJson(exchange, error(40003, "invalid openid"));
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("openid", "op" + id);
        json.addProperty("nickname", "微信用户" + id.substring(0, 6));
        json.addProperty("sex", Character.digit(id.charAt(0), 16) % 2 + 1);
        json.addProperty("province", "Guangdong");
        json.addProperty("city", "Shenzhen");
        json.addProperty("country", "CN");
        json.addProperty("headimgurl", "");
        json.addProperty("unionid", "un" + id);
        sendJson(exchange, json);
    }

    private static String digest(String code) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(code.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 24);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("errcode", code);
        json.addProperty("errmsg", msg);
        return json;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange exchange, JsonObject json) throws IOException {
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
