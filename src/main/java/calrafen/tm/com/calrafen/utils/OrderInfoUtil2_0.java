/*
 * Builds the signed request string for an app payment from an AliPayModel. buildOrderParamMap
 * gathers the parameters into a name-sorted map; getSign signs their raw joined text and
 * buildOrderParam gives their URL-encoded text. Both take the same map, since the signature covers
 * its exact values, the timestamp included.
 */
package calrafen.tm.com.calrafen.utils;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import calrafen.tm.com.calrafen.model.AliPayModel;

/**
 * Builds the order string of an Alipay app payment (alipay.trade.app.pay) and signs it.
 */
public class OrderInfoUtil2_0 {

    /**
     * The request parameters, sorted by name as the signature needs them.
     */
    public static Map<String, String> buildOrderParamMap(String app_id, boolean rsa2, AliPayModel data) {
        // TreeMap keeps keys in ascending order, which fixes the order join writes them in.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_id", app_id);
        // JSONObject.quote escapes quotes and backslashes in each value; a null value becomes "".
        params.put("biz_content", "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\""
                + ",\"total_amount\":" + JSONObject.quote(data.getTotal_fee())
                + ",\"subject\":" + JSONObject.quote(data.getSubject())
                + ",\"body\":" + JSONObject.quote(data.getBody())
                + ",\"out_trade_no\":" + JSONObject.quote(data.getOut_trade_no()) + "}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("notify_url", data.getNotify_url());
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Device local time with the default time zone and locale.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * key=value pairs joined by "&", values URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * "sign=" and the URL-encoded Base64 signature of the raw key=value string, made with the
     * PKCS#8 private key (Base64) by SHA256withRSA (RSA2) or SHA1withRSA.
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT))));
            signature.update(join(map, false).getBytes("UTF-8"));
            // The Base64 signature can contain +, / and =, which Uri.encode escapes. Any failure,
            // such as a key that does not decode, returns "" instead of throwing.
            return "sign=" + Uri.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String join(Map<String, String> map, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // Example: {a=1, b=x y} joins to "a=1&b=x y" raw and "a=1&b=x%20y" encoded.
            sb.append(entry.getKey()).append("=").append(encode ? Uri.encode(entry.getValue()) : entry.getValue());
        }
        return sb.toString();
    }
}
