/*
 * Holds seven String fields for a payment call, including the prepay id, nonce, timestamp and
 * sign.
 */
package calrafen.tm.com.calrafen.model;

public class callWXPaymentModel {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String packages;
    public String nonceStr;
    public String timestamp;
    public String sign;


}
