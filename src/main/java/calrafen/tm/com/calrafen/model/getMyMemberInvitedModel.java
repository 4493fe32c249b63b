/*
 * An invitation seen from the demand side: category, price, dates, the invitee's profile and a
 * winUser value, all as Strings.
 */
package calrafen.tm.com.calrafen.model;

public class getMyMemberInvitedModel {


    public String head;
    public String skuTypeImg;
    public String skuTypeName;
    public String invitedId;
    public String demandId;
    public String hxUserName;
    public String winUser;
    public String nickName;
    public String price;
    public String addTime;
    public String endTime;

}
