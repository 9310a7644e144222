// Stand-in server routes for WeChat Pay (API v2, XML): unified order (checks the sign, keeps the
// order, answers a prepay_id) and order query (NOTPAY until a test marks the order paid).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

public class PayRoutes {
    /** The merchant API key the app signs with. */
    private static final String API_KEY = "YOUR_WX_PAY_KEY";
    private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();

    static void register(HttpServer server) {
        server.createContext("/pay/unifiedorder", PayRoutes::unifiedOrder);
        server.createContext("/pay/orderquery", PayRoutes::orderQuery);
    }

    /** What the user does in WeChat: pays the order with that out_trade_no. */
    public static void markPaid(String orderCode) {
        paid.add(orderCode);
    }

    private static void unifiedOrder(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(exchange);
        Map<String, String> answer = check(request, "appid", "mch_id", "nonce_str", "body", "out_trade_no", "total_fee", "spbill_create_ip", "notify_url", "trade_type");
        if (answer.isEmpty()) {
            if (orders.containsKey(request.get("out_trade_no"))) {
                answer.put("return_code", "SUCCESS");
                answer.put("result_code", "FAIL");
                answer.put("err_code", "OUT_TRADE_NO_USED");
                answer.put("err_code_des", "商户订单号重复");
            } else {
                orders.put(request.get("out_trade_no"), request);
                answer.put("return_code", "SUCCESS");
                answer.put("return_msg", "OK");
                answer.put("result_code", "SUCCESS");
                answer.put("appid", request.get("appid"));
                answer.put("mch_id", request.get("mch_id"));
                answer.put("trade_type", request.get("trade_type"));
                answer.put("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
            }
        }
        // Unlike WeChat Pay, which adds nonce_str and a sign to its replies, this stub sends its
        // answer unsigned.
        reply(exchange, answer);
    }

    private static void orderQuery(HttpExchange exchange) throws IOException {
        Map<String, String> request = parse(exchange);
        Map<String, String> answer = check(request, "appid", "mch_id", "nonce_str", "out_trade_no");
        if (answer.isEmpty()) {
            Map<String, String> order = orders.get(request.get("out_trade_no"));
            answer.put("return_code", "SUCCESS");
            if (order == null) {
                answer.put("result_code", "FAIL");
                answer.put("err_code", "ORDERNOTEXIST");
                answer.put("err_code_des", "此交易订单号不存在");
            } else {
                answer.put("result_code", "SUCCESS");
                answer.put("out_trade_no", order.get("out_trade_no"));
                answer.put("total_fee", order.get("total_fee"));
                // Only SUCCESS or NOTPAY comes back here, and SUCCESS only after markPaid, while
                // WeChat Pay also reports states such as CLOSED or REFUND and fields such as
                // transaction_id.
                answer.put("trade_state", paid.contains(order.get("out_trade_no")) ? "SUCCESS" : "NOTPAY");
            }
        }
        reply(exchange, answer);
    }

    /** An empty map when every named field is there and the sign is right, else the FAIL answer. */
    private static Map<String, String> check(Map<String, String> request, String... required) {
        Map<String, String> answer = new LinkedHashMap<>();
        for (String field : required) {
            if (request.get(field) == null || request.get(field).isEmpty()) {
                answer.put("return_code", "FAIL");
                answer.put("return_msg", "缺少参数" + field);
                return answer;
            }
        }
        // Only the MD5 sign is checked and sign_type is ignored, whereas WeChat Pay also accepts
        // an HMAC-SHA256 sign when sign_type names it.
        if (!sign(request).equals(request.get("sign"))) {
            answer.put("return_code", "FAIL");
            answer.put("return_msg", "签名错误");
        }
        return answer;
    }

    private static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            if (!param.getKey().equals("sign") && !param.getValue().isEmpty()) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        text.append("key=").append(API_KEY);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parse(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        try {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StandInServer.readBody(exchange))).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    fields.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                }
            }
        } catch (Exception e) {
            // an unreadable body fails the field check like an empty one
        }
        return fields;
    }

    private static void reply(HttpExchange exchange, Map<String, String> answer) throws IOException {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> field : answer.entrySet()) {
            xml.append('<').append(field.getKey()).append("><![CDATA[").append(field.getValue())
                    .append("]]></").append(field.getKey()).append('>');
        }
        xml.append("</xml>");
        StandInServer.send(exchange, 200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }
}
