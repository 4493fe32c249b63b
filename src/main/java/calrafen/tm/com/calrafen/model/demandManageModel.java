/*
 * One demand row with poster, category, timing and distance, all as Strings; distance and
 * invitedCount must be parsed before numeric use.
 */
package calrafen.tm.com.calrafen.model;

public class demandManageModel {

    public String addTime;
    public String serviceTypeAll;
    public String demandId;
    public String invitedCount;
    public String head;
    public String serviceWay;
    public String nickname;
    public String skuTypeImg;
    public String skuTypeName;
    public String distance;
    public String endTime;
    public String demandDetails;
    public String genderRequire;
}
