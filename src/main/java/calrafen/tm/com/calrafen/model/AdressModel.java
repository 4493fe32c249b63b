/*
 * One delivery address as public String fields; even isDefault is text, not a boolean, so callers
 * must compare its string value.
 */
package calrafen.tm.com.calrafen.model;

public class AdressModel {

    public String deliveryReceiver;
    public String deliveryEmail;
    public String areaName;
    public String cityName;
    public String deliveryPost;
    public String deliveryAddrId;
    public String deliveryAddress;
    public String isDefault;
    public String deliveryMobile;
    public String deliveryTel;
    public String provinceName;
}
