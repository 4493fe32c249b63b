/*
 * Full detail of one listing: the provider's profile, certification flags, price and stock,
 * service time, way and area, and nine image slots split between imgOne–imgFour and
 * imageFive–imageNine.
 */
package calrafen.tm.com.calrafen.model;

import java.util.ArrayList;

public class getTechnicalInfoDetailModel {

    public String favoriteNum;

    public String head;
    public String hxUserName;
    public String isJnCertification;
    public String isWbCertification;
    public String isZmCertification;
    public String isMbCertification;

    public String typeName;
    public String star;
    public String starLevel;
    public String isFavorite;
    public String price;
    public String myService;
    public String saleNum;
    public String imgFour;
    public String unit;
    public String mesNum;
    public String imgThree;
    public String imgTwo;
    public String imgOne;
    public String introduce;
    public String inventory;
    public String nickName;
    public String serverTime;
    public String serverWay;
    public String serviceArea;

    public String imageFive;
    public String imageSix;
    public String imageSeven;
    public String imageEight;
    public String imageNine;

    /**
     * Grouped options, each a SkillsDetailTypeModel holding a type label and its values. The list
     * starts empty rather than null.
     */
    public ArrayList<SkillsDetailTypeModel> typeAll = new ArrayList<>();

    public String isRealName;
}
