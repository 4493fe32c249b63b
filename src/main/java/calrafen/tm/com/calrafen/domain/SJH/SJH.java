/*
 * Plain data holder for one business opportunity: its id, title, introduction, and small and big
 * image fields.
 */
package calrafen.tm.com.calrafen.domain.SJH;

/**
 * SJH  商机汇的一条商机
 */
public class SJH {

    /**
     * Has a setter but no getter, so callers outside this class can write the id but never read
     * it.
     */
    private String opportunitySinksId;
    private String title;
    private String introduction;
    private String smallImg;
    private String bigImg;

    public void setOpportunitySinksId(String opportunitySinksId) {
        this.opportunitySinksId = opportunitySinksId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }
}
