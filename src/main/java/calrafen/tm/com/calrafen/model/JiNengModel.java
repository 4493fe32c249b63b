/*
 * A flat bag of public fields covering listing details, demand details, a poster's profile, nine
 * image slots and an error code and message. Any one use fills only some of them, and the rest
 * stay null. Every field is a String except sex and age.
 */
package calrafen.tm.com.calrafen.model;

public class JiNengModel {

    public String myService;
    public String serviceTypeAll;
    public String price;
    public String unit;
    public String typeName;
    public String serviceWay;
    public String addTime;
    public String imageOne;
    public String technicalId;
    public String imageTwo;
    public String imageThree;
    public String imageFive;
    public String imageFour;
    public String imageSix;
    public String imageSeven;
    public String imageEight;
    public String imageNine;
    public String serviceArea;

    public String activationState;
    public String demandId;
    public String demandDetails;
    /**
     * This field is separate from endTime further down; the two names differ only in case, so each
     * is set and read on its own.
     */
    public String endtime;
    public String distance;
    public String moneyReward;
    public String genderRequire;
    public String demandAddress;
    public String nickname;
    public String favoriteNum;
    public String status;
    public String mesNum;
    public String remark;
    /**
     * These two are int, unlike the rest, so an unset value reads 0 rather than null.
     */
    public int sex;
    public int age;
    public String skuTypeName;
    public String serviceIntroduce;
    public String skuTypeImg;

    public String errorCode;
    public String errorMsg;
    public String soldNumbe;
    public String isFavorite;
    public String head;
    public String star;
    public String latitude;
    public String location;
    public String endTime;
    public String hxUserName;
    public String starLevel;
    public String invitedCount;


    public String skuTypeId;
}
