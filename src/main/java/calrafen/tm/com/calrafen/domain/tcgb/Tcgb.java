/*
 * Serializable record of a nickname, an allAmout string, a head string and a memberId.
 */
package calrafen.tm.com.calrafen.domain.tcgb;

import java.io.Serializable;

public class Tcgb implements Serializable{

    /**
     * The fields are public and also have getters and setters, so they can be read or written
     * either way.
     */
    public String nickname;
    public String allAmout;
    public String head;
    public String memberId;

    public Tcgb() {

    }

    /**
     * memberId is not part of this constructor and stays null until setMemberId is called.
     */
    public Tcgb(String nickname, String allAmout, String head) {
        this.nickname = nickname;
        this.allAmout = allAmout;
        this.head = head;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAllAmout() {
        return allAmout;
    }

    public void setAllAmout(String allAmout) {
        this.allAmout = allAmout;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
