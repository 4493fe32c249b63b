/*
 * Plain holder of the payment order fields, all Strings; OrderInfoUtil2_0.buildOrderParamMap reads
 * total_fee, subject, body, out_trade_no and notify_url from it to build the signed request.
 */
package calrafen.tm.com.calrafen.model;

/**
 * The Alipay order the server answers to callZFBPayment.html.
 */
public class AliPayModel {

    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * Goes into biz_content as total_amount, quoted as a JSON string exactly as held here, so no
     * rounding or number check is applied.
     */
    private String total_fee;
    private String notify_url;
    private String private_key;
    /**
     * buildOrderParamMap takes app_id as its own argument rather than reading this field.
     */
    private String app_id;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
