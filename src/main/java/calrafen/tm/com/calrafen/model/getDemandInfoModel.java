/*
 * A demand summary like demandManageModel but without invitedCount and demandDetails; every field
 * is a String and stays null unless filled.
 */
package calrafen.tm.com.calrafen.model;

public class getDemandInfoModel {

    public String addTime;
    public String serviceTypeAll;
    public String head;
    public String serviceWay;
    public String nickname;
    public String skuTypeImg;
    public String demandId;
    public String skuTypeName;
    public String distance;
    public String endTime;
    public String genderRequire;
}
