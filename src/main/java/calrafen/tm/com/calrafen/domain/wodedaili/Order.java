/*
 * Plain holder of one order's buyer nickname, avatar, time and total amount; every field is a
 * String, so no parsing or formatting happens here.
 */
package calrafen.tm.com.calrafen.domain.wodedaili;

/**
 * Order  我的代理的一笔订单
 */
public class Order {

    private String nickName;
    private String head;
    private String addTime;
    private String allAmount;
    /**
     * Can only be written; no getter reads the member id back in this class.
     */
    private String memberId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
