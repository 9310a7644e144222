/*
 * Builds and signs WeChat Pay v2 XML requests and turns the XML answers into flat maps. wxPay
 * places a unified order through post, checks both success codes, then signs a second set of
 * fields for the app's PayReq. post signs with sign, sends over the shared client and parses the
 * answer with parseXml. The host is read from SERVER_HOST in SPUtil on every call, falling back to
 * the WeChat Pay API host, so a stored value redirects both the order and its notify_url.
 */
package com.galtefen.basemoudle.wxpayservice;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.SPUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * WeChat Pay (API v2, XML) for an app payment: places the unified order and returns what the
 * PayReq takes, signed for the WeChat app.
 */
public class WXController {
    public static final String MCH_ID = "YOUR_WX_MCH_ID";
    static final String API_KEY = "YOUR_WX_PAY_KEY";

    /**
     * One static client serves every call; connect and read each give up after 10 seconds, which
     * surfaces as an exception from post.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * Orders payMoney fen for userId. The answer holds appid, partnerid, prepayid, package,
     * noncestr, timestamp and sign for the PayReq, and orderCode, the order's out_trade_no.
     */
    public Map<String, String> wxPay(String userId, int payMoney) throws Exception {
        // The current time in milliseconds followed by the first 8 of nonceStr's 32 hex
        // characters, so codes made in the same millisecond still differ.
        String orderCode = System.currentTimeMillis() + nonceStr().substring(0, 8);
        Map<String, String> params = new HashMap<>();
        params.put("appid", BaseApplication.WX_APP_ID);
        params.put("mch_id", MCH_ID);
        params.put("nonce_str", nonceStr());
        params.put("body", "金豆充值");
        params.put("attach", userId);
        params.put("out_trade_no", orderCode);
        params.put("total_fee", String.valueOf(payMoney));
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", SPUtil.get("SERVER_HOST", "https://api.mch.weixin.qq.com") + "/pay/notify");
        params.put("trade_type", "APP");
        Map<String, String> result = post("/pay/unifiedorder", params);
        // return_code covers the call itself and result_code covers the order; a missing field
        // counts as failure, and absent messages appear as "null" in the exception text.
        if (!"SUCCESS".equals(result.get("return_code")) || !"SUCCESS".equals(result.get("result_code"))) {
            throw new Exception("unifiedorder: " + result.get("return_msg") + " " + result.get("err_code_des"));
        }
        Map<String, String> payReq = new HashMap<>();
        payReq.put("appid", BaseApplication.WX_APP_ID);
        payReq.put("partnerid", MCH_ID);
        payReq.put("prepayid", result.get("prepay_id"));
        payReq.put("package", "Sign=WXPay");
        payReq.put("noncestr", nonceStr());
        payReq.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // sign runs before orderCode is added, so orderCode stays out of the signature the WeChat
        // app checks; any field added above this line becomes part of what is signed.
        payReq.put("sign", sign(payReq));
        payReq.put("orderCode", orderCode);
        return payReq;
    }

    /** Signs params (plus sign) and posts them as XML to the WeChat Pay path; returns the answer's fields. */
    static Map<String, String> post(String path, Map<String, String> params) throws Exception {
        // The sign goes into the caller's own map, which keeps it afterwards; sign skips an
        // existing sign entry, so signing the same map again gives the same value.
        params.put("sign", sign(params));
        StringBuilder xml = new StringBuilder("<xml>");
        // HashMap order sets the element order in the XML, which does not matter because the
        // signature was taken over the sorted fields.
        for (Map.Entry<String, String> param : params.entrySet()) {
            xml.append('<').append(param.getKey()).append("><![CDATA[").append(param.getValue())
                    .append("]]></").append(param.getKey()).append('>');
        }
        xml.append("</xml>");
        Request request = new Request.Builder()
                .url(SPUtil.get("SERVER_HOST", "https://api.mch.weixin.qq.com") + path)
                .post(RequestBody.create(xml.toString(), MediaType.get("text/xml; charset=utf-8")))
                .build();
        try (Response response = client.newCall(request).execute()) {
            // Any status but 200 throws with the path and code; try-with-resources closes the
            // response on both paths.
            if (response.code() != 200) {
                throw new Exception(path + ": HTTP " + response.code());
            }
            return parseXml(response.body().bytes());
        }
    }

    /**
     * Keeps only the root's direct element children, mapped as name to text content; a repeated
     * name keeps its last value.
     */
    static Map<String, String> parseXml(byte[] xml) throws Exception {
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml)).getDocumentElement().getChildNodes();
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                fields.put(node.getNodeName(), ((Element) node).getTextContent());
            }
        }
        return fields;
    }

    /** WeChat Pay's MD5 sign: non-empty params but sign sorted by name as k=v&..., then &key=API key, MD5, upper case. */
    static String sign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            // Example: {b=2, a=1, c="", sign=X} yields "a=1&b=2&" before the key is appended,
            // because the TreeMap orders the names.
            if (!param.getKey().equals("sign") && param.getValue() != null && !param.getValue().isEmpty()) {
                text.append(param.getKey()).append('=').append(param.getValue()).append('&');
            }
        }
        text.append("key=").append(API_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, ...) reads the digest as positive, and %032X pads it to 32 upper-case hex
        // digits, keeping leading zeros.
        return String.format("%032X", new BigInteger(1, md5));
    }

    static String nonceStr() {
        // 128 random bits printed as exactly 32 lower-case hex digits, zero-padded; each call
        // draws a fresh value.
        return String.format("%032x", new BigInteger(128, new Random()));
    }
}
