/*
 * One news or notice item; isRead is text, so read state is compared as a String.
 */
package calrafen.tm.com.calrafen.model;

public class getNewsInfoModel {

    public String addTime;
    public String newsContent;
    public String newsId;
    public String isRead;

    public String newsIntroduc;
    public String newsTopic;
    public String newsTypeCode;
    public String advertiseId;

}
