/*
 * Holds one member's profile as shown in the local broadcast list, plus that member's skill list,
 * as plain fields with getters and setters.
 */
package calrafen.tm.com.calrafen.domain.tcgb;

import java.util.ArrayList;

/**
 * 同城广播里的会员资料和他的技能
 */
public class Personal {

    private String head;
    private String nick;
    private String memberid;
    /**
     * Kept as a String; no method here turns it into a boolean.
     */
    private String isPraise;
    private String sex;
    private String city;
    /**
     * Set as a whole list; the setter keeps the reference it is given, and the class offers no
     * getter for it.
     */
    private ArrayList<Technical> technicalsjson;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTechnicalsjson(ArrayList<Technical> technicalsjson) {
        this.technicalsjson = technicalsjson;
    }
}
