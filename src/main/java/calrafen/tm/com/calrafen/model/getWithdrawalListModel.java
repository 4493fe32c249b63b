/*
 * One withdrawal: requested and real amounts, fee, account, audit state and time, all as Strings.
 */
package calrafen.tm.com.calrafen.model;

public class getWithdrawalListModel {

    public String withdrawalAmount;
    public String realAmount;
    public String addTime;
    public String withdrawalNum;
    public String poundage;
    public String auditState;
    public String account;

}
