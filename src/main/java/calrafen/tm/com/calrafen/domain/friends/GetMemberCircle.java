/*
 * Data holder for one moments post, covering the author, text, time, place, like count and like
 * state, and its images. Every field is a string except the image list. latitude and longitude
 * have setters only. getImages returns the stored list itself, so changes a caller makes to it
 * change this post.
 */
package calrafen.tm.com.calrafen.domain.friends;

import java.util.ArrayList;

/**
 * GetMemberCircle  朋友圈的一条动态 (change: "1" when I have liked it, else "0")
 */
public class GetMemberCircle {

    private String address;
    private String nickName;
    private String addtime;
    private String content;
    private String head;
    private String id;
    /**
     * The coordinates are stored as strings, and this class has no getter for them.
     */
    private String latitude;
    private String longitude;
    private String memberid;
    /**
     * The like count is kept as a string, so callers must parse it before doing any arithmetic.
     */
    private String numberOfPraise;
    private String praise;
    private String change;
    private String sex;
    /**
     * Stays null until setImages is called, because no default list is created.
     */
    private ArrayList<String> images;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNumberOfPraise() {
        return numberOfPraise;
    }

    public void setNumberOfPraise(String numberOfPraise) {
        this.numberOfPraise = numberOfPraise;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
