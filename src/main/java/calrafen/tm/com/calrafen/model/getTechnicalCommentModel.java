/*
 * One comment with a score, text and up to four image slots (commentImage through
 * commentImageFour), plus the author's nickname and avatar.
 */
package calrafen.tm.com.calrafen.model;

public class getTechnicalCommentModel {


    public String addTime;
    public String head;
    public String commentImageFour;
    public String score;
    public String commentImageThree;
    public String commentContent;
    public String commentImageTwo;

    public String nickName;

    public String commentImage;
}
