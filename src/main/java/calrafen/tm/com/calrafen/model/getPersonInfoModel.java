/*
 * A profile response of String fields covering counts, certification flags, balance, withdrawal
 * settings and an errorCode/errorMsg pair. Apart from that error pair, every field name also
 * appears in UseInfoModel, so values can be copied across field by field.
 */
package calrafen.tm.com.calrafen.model;

public class getPersonInfoModel {

    public String isJNCertification;
    public String nickName;
    public String countTech;
    public String starLevel;
    public String countAllService;
    public String countAllDemand;
    public String noticeCount;
    public String errorCode;

    public String head;
    public String city;
    public String birthday;
    public String sex;
    public String mobile;

    public String errorMsg;

    public String levelId;
    public String isAgent;
    public String withdraw_poundage;
    public String withdraw_line;
    public String amount;
    public String isMbCertification;
    public String isSmCertification;
    public String isWbCertification;
    public String isZmCertification;
    public String merchantsCertificationStatus;
}
