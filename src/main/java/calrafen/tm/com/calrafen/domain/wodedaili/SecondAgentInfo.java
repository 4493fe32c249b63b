/*
 * Plain holder of a second-level agent's avatar, nickname, add time, district and mobile number,
 * each a String with a getter and setter.
 */
package calrafen.tm.com.calrafen.domain.wodedaili;

/**
 * SecondAgentInfo  二级代理
 */
public class SecondAgentInfo {

    private String head;
    private String nickName;
    /**
     * Spelled addtime here while Order uses addTime, so code that fills these classes by field
     * name must use each class's own spelling.
     */
    private String addtime;
    private String district;
    private String mobile;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
