// Stand-in server routes for Baidu image processing, object storage and the Aliyun vision calls.
// The AI is a plain stand-in: each API answers a simple transform of the input picture, its own per
// API, and an error for input that is not a picture.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class ImageRoutes {
    /** Every processing call received, as "api" or "api:option" ("Action" or "Action:AlgoType" for Aliyun). */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    private static final List<String> BAIDU_APIS = Arrays.asList("colourize", "dehaze", "contrast_enhance",
            "image_definition_enhance", "style_trans", "color_enhance", "stretch_restore", "image_quality_enhance");
    private static final List<String> STYLES = Arrays.asList("cartoon", "pencil", "color_pencil", "warm", "wave",
            "lavender", "mononoke", "scream", "gothic");
    private static final List<String> ALI_ACTIONS = Arrays.asList("SegmentCommonImage", "FaceBeauty", "EnhanceFace",
            "GenerateHumanAnimeStyle", "AddFaceImageTemplate", "MergeImageFace");

    static void register(HttpServer server) {
        Set<String> tokens = ConcurrentHashMap.newKeySet();
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        Map<String, BufferedImage> templates = new ConcurrentHashMap<>();
        AtomicInteger results = new AtomicInteger();

        server.createContext("/oauth/2.0/token", exchange -> {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            JsonObject answer = new JsonObject();
            // Any non-empty client id and secret get a fresh token here; Baidu issues tokens only
            // for the key pair of a registered application and answers invalid_client otherwise.
            if ("client_credentials".equals(query.get("grant_type")) && !isEmpty(query.get("client_id")) && !isEmpty(query.get("client_secret"))) {
                String token = "24." + UUID.randomUUID();
                tokens.add(token);
                answer.addProperty("access_token", token);
                answer.addProperty("expires_in", 2592000);
                json(exchange, 200, answer);
            } else {
                answer.addProperty("error", "invalid_client");
                answer.addProperty("error_description", "unknown client id");
                json(exchange, 401, answer);
            }
        });

        server.createContext("/rest/2.0/image-process/v1/", exchange -> {
            String api = exchange.getRequestURI().getPath().substring("/rest/2.0/image-process/v1/".length());
            Map<String, String> form = params(new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8));
            CALLS.add(form.containsKey("option") ? api + ":" + form.get("option") : api);
            JsonObject answer = new JsonObject();
            BufferedImage image = null;
            // Only tokens issued by this server's token route pass, and here they never expire,
            // unlike Baidu's, which lapse after expires_in seconds.
            if (!tokens.contains(params(exchange.getRequestURI().getRawQuery()).get("access_token"))) {
                baiduError(answer, 110, "Access token invalid or no longer valid");
            } else if (!BAIDU_APIS.contains(api)) {
                baiduError(answer, 3, "Unsupported openapi method");
            } else if (api.equals("style_trans") && !STYLES.contains(form.get("option"))) {
                baiduError(answer, 216100, "invalid param");
            } else if ((image = decode(Base64.getMimeDecoder().decode(form.getOrDefault("image", "")))) == null) {
                baiduError(answer, 216201, "image format error");
            } else {
                answer.addProperty("log_id", System.nanoTime());
                answer.addProperty("image", Base64.getEncoder().encodeToString(encode(transform(image, api))));
            }
            json(exchange, 200, answer);
        });

        server.createContext("/images/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (exchange.getRequestMethod().equals("PUT")) {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                byte[] body = StandInServer.readBody(exchange);
                // Any Authorization header starting with "OSS " is accepted without checking its
                // signature, whereas OSS recomputes the signature and refuses the upload when it
                // differs.
                if (auth == null || !auth.startsWith("OSS ")) {
                    StandInServer.send(exchange, 403, "text/plain", "AccessDenied".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                objects.put(path, body);
                StandInServer.send(exchange, 200, "text/plain", new byte[0]);
            } else if (objects.containsKey(path)) {
                // The content type comes from the path's extension alone, whereas OSS returns the
                // Content-Type recorded when the object was uploaded.
                StandInServer.send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", objects.get(path));
            } else {
                StandInServer.send(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
            }
        });

        // Aliyun vision: GET /?Action=...&ImageURL=...&Signature=...; the picture is read from the store above.
        server.createContext("/", exchange -> {
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String action = query.get("Action");
            if (action == null) {
                StandInServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            CALLS.add(query.containsKey("AlgoType") ? action + ":" + query.get("AlgoType") : action);
            JsonObject answer = new JsonObject();
            answer.addProperty("RequestId", UUID.randomUUID().toString());
            // ImageURL is looked up by its path alone in this server's own object map, whatever
            // its host, so only pictures uploaded here are found; Aliyun downloads the picture
            // from the given URL.
            byte[] bytes = query.containsKey("ImageURL") ? objects.get(URI.create(query.get("ImageURL")).getPath()) : null;
            BufferedImage image = bytes == null ? null : decode(bytes);
            // Signature and AccessKeyId need only be present; Aliyun also checks that the key
            // exists and that the signature matches the request, failing otherwise.
            if (!query.containsKey("Signature") || !query.containsKey("AccessKeyId")) {
                aliError(exchange, answer, "MissingSignature", "Signature is mandatory for this action.");
            } else if (!ALI_ACTIONS.contains(action)) {
                aliError(exchange, answer, "InvalidAction.NotFound", "Specified api is not found");
            } else if (bytes == null) {
                aliError(exchange, answer, "InvalidImage.URL", "The image URL cannot be downloaded.");
            } else if (image == null) {
                aliError(exchange, answer, "InvalidFile.Content", "The file is not a picture.");
            } else if (action.equals("MergeImageFace") && !templates.containsKey(query.getOrDefault("TemplateId", ""))) {
                aliError(exchange, answer, "InvalidParameter.TemplateId", "The template does not exist.");
            } else {
                JsonObject data = new JsonObject();
                if (action.equals("AddFaceImageTemplate")) {
                    String id = "template-" + results.incrementAndGet();
                    templates.put(id, image);
                    data.addProperty("TemplateId", id);
                } else {
                    BufferedImage out = action.equals("MergeImageFace") ? merge(templates.get(query.get("TemplateId")), image)
                            : transform(image, query.containsKey("AlgoType") ? action + ":" + query.get("AlgoType") : action);
                    String path = "/images/result-" + results.incrementAndGet() + ".png";
                    objects.put(path, encode(out));
                    // The result link points back at this server through the request's Host
                    // header; Aliyun returns a temporary link on its own storage.
                    data.addProperty("ImageURL", "http://" + exchange.getRequestHeaders().getFirst("Host") + path);
                }
                answer.add("Data", data);
                json(exchange, 200, answer);
            }
        });
    }

    /** Each API's stand-in effect: a colour change, a flip or a 2x enlargement. */
    static BufferedImage transform(BufferedImage src, String kind) {
        int w = src.getWidth(), h = src.getHeight();
        int scale = kind.equals("image_quality_enhance") ? 2 : 1;
        BufferedImage out = new BufferedImage(w * scale, h * scale, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h * scale; y++) {
            for (int x = 0; x < w * scale; x++) {
                int sx = x / scale, sy = y / scale;
                if (kind.equals("image_definition_enhance") || kind.equals("EnhanceFace")) sx = w - 1 - sx;
                if (kind.equals("stretch_restore") || kind.equals("EnhanceFace")) sy = h - 1 - sy;
                int argb = src.getRGB(sx, sy);
                int a = argb >>> 24, r = (argb >> 16) & 255, g = (argb >> 8) & 255, b = argb & 255;
                int gray = (r * 30 + g * 59 + b * 11) / 100;
                switch (kind) {
                    case "colourize": r = gray + 40; g = gray + 20; b = gray - 20; break;
                    case "dehaze": r = (r - 128) * 3 / 2 + 128; g = (g - 128) * 3 / 2 + 128; b = (b - 128) * 3 / 2 + 128; break;
                    case "contrast_enhance": r = r * 3 / 4; g = g * 3 / 4; b = b * 3 / 4; break;
                    case "style_trans": r = 255 - r; g = 255 - g; b = 255 - b; break;
                    case "color_enhance": int t = r; r = g; g = b; b = t; break;
                    case "SegmentCommonImage":
                        double dx = (x + 0.5) / w - 0.5, dy = (y + 0.5) / h - 0.5;
                        if (dx * dx + dy * dy > 0.25) a = 0;
                        break;
                    case "FaceBeauty": r += 40; g += 40; b += 40; break;
                    case "GenerateHumanAnimeStyle:anime": r = r / 64 * 64; g = g / 64 * 64; b = b / 64 * 64; break;
                    case "GenerateHumanAnimeStyle:sketch": r = gray; g = gray; b = gray; break;
                }
                out.setRGB(x, y, (a << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b));
            }
        }
        return out;
    }

    /** Face merge stand-in: the template and the face (stretched to the template's size) mixed half and half. */
    private static BufferedImage merge(BufferedImage template, BufferedImage face) {
        int w = template.getWidth(), h = template.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = template.getRGB(x, y), q = face.getRGB(x * face.getWidth() / w, y * face.getHeight() / h);
                int mixed = 0;
                for (int shift = 0; shift < 32; shift += 8) {
                    mixed |= ((((p >>> shift) & 255) + ((q >>> shift) & 255)) / 2) << shift;
                }
                out.setRGB(x, y, mixed);
            }
        }
        return out;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static BufferedImage decode(byte[] bytes) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }

    private static byte[] encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void baiduError(JsonObject answer, int code, String message) {
        answer.addProperty("error_code", code);
        answer.addProperty("error_msg", message);
    }

    private static void aliError(HttpExchange exchange, JsonObject answer, String code, String message) throws IOException {
        answer.addProperty("Code", code);
        answer.addProperty("Message", message);
        json(exchange, 400, answer);
    }

    private static void json(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        StandInServer.send(exchange, code, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }
}
