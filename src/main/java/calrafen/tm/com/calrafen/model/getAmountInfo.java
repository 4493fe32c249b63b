/*
 * One balance-change entry; the before, obtained and after amounts are Strings, so parse them
 * before doing arithmetic.
 */
package calrafen.tm.com.calrafen.model;

public class getAmountInfo {

    public String addTime;
    public String orderId;
    public String source;
    public String afterAmount;
    public String type;
    public String remark;
    public String obtainAmount;
    public String beforeAmount;
    public String typeName;

}
