/*
 * Holds one comment on a topic: posting time, text, the comment and commenter ids, avatar,
 * nickname, praise count and praise flag, and a change field. Unlike Topic it does not implement
 * Serializable, so Java serialization of an instance fails with NotSerializableException. Every
 * value is a String and is stored exactly as given, with no parsing or validation.
 */
package calrafen.tm.com.calrafen.domain.ht;

/**
 * 类说明：  话题评论的实体类
 */
public class TopicComment {
    private String addtime; //评论发布时间
    private String commentContent; //评论内容
    private String commentId; //评论Id
    private String commentMemberid; //评论人id
    private String head; //头像
    private String nickName; //用户昵称
    /**
     * Kept as a String, so a caller must parse it before doing any arithmetic such as adding one
     * for a new praise.
     */
    private String numberOfPraise; //点赞数
    /**
     * Also a String, and nothing here parses it or checks its range.
     */
    private String praise; //是否点赞
    private String topicId; //话题id
    /**
     * Only setChange writes this field, and every constructor leaves it null.
     */
    private String change;

    /**
     * Sets only the content, so the ids, time and every other field stay null.
     */
    public TopicComment(String commentContent) {
        this.commentContent = commentContent;
    }

    public TopicComment() {
    }

    /**
     * Leaves change null. All nine parameters are Strings, so the argument order must match this
     * signature exactly, because swapping two of them, for example commentId and commentMemberid,
     * compiles without error.
     */
    public TopicComment(String addtime, String commentContent, String commentId, String commentMemberid, String head, String nickName, String numberOfPraise, String praise, String topicId) {
        this.addtime = addtime;
        this.commentContent = commentContent;
        this.commentId = commentId;
        this.commentMemberid = commentMemberid;
        this.head = head;
        this.nickName = nickName;
        this.numberOfPraise = numberOfPraise;
        this.praise = praise;
        this.topicId = topicId;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentMemberid() {
        return commentMemberid;
    }

    public void setCommentMemberid(String commentMemberid) {
        this.commentMemberid = commentMemberid;
    }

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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }
}
