/*
 * One invitation record: the member's offer, price, unit and profile, plus five certification
 * flags and a merchant status, all as Strings. The flag isJnCertification differs in case from
 * isJNCertification used in other models, so values cannot be copied by exact name.
 */
package calrafen.tm.com.calrafen.model;

public class getMemberInvitedModel {

    public String addTime;
    public String imageOne;
    public String technicalId;
    public String nickName;
    public String head;
    public String unit;
    public String serverWay;
    public String demandDescribe;
    public String price;
    public String invitedId;
    public String typeName;
    public String hxUserName;

    public String isZmCertification;
    public String isJnCertification;
    public String isMbCertification;

    public String isSmCertification;
    public String isWbCertification;
    public String merchantsCertificationStatus;

}
