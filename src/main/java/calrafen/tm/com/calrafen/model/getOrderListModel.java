/*
 * One order row: item image, price, unit, way, order state, total and buyer contact; prices and
 * totals are Strings and must be parsed before arithmetic.
 */
package calrafen.tm.com.calrafen.model;

public class getOrderListModel {

    public String defaultImg;
    public String price;
    public String unit;
    public String typeName;
    public String serverWay;
    public String serverTime;
    public String addTime;
    public String mobile;
    public String techNum;
    public String allAmount;
    public String orderState;
    public String orderId;
    public String nickName;
    public String head;
}
