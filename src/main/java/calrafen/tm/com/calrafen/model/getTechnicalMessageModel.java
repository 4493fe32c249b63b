/*
 * One message: its time and text, and the sender's nickname and avatar.
 */
package calrafen.tm.com.calrafen.model;

public class getTechnicalMessageModel {

    public String addTime;
    public String content;
    public String nickName;
    public String head;
}
