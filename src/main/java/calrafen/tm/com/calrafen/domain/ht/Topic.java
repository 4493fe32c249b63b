/*
 * Serializable value object for a topic: an id, a small and a large image string, content text and
 * a title. Every field is a plain String set through the full constructor or a setter, and none is
 * checked or derived.
 */
package calrafen.tm.com.calrafen.domain.ht;

import java.io.Serializable;

/**
 * 类说明：  话题的实体类
 */
public class Topic implements Serializable {
    private String topicId;//话题id
    private String topicsmall;//话题小图
    private String topicbig;//话题大图
    private String topiccontent;//话题内容
    private String topictitle;//话题标题

    /**
     * Leaves every field null until the setters run.
     */
    public Topic() {
    }

    /**
     * Arguments go in the order id, small image, big image, content, title. All five are Strings,
     * so swapped arguments still compile and give no warning.
     */
    public Topic(String topicId, String topicsmall, String topicbig, String topiccontent, String topictitle) {
        this.topicId = topicId;
        this.topicsmall = topicsmall;
        this.topicbig = topicbig;
        this.topiccontent = topiccontent;
        this.topictitle = topictitle;
    }

    public String getTopicsmall() {
        return topicsmall;
    }

    public void setTopicsmall(String topicsmall) {
        this.topicsmall = topicsmall;
    }

    public String getTopicbig() {
        return topicbig;
    }

    public void setTopicbig(String topicbig) {
        this.topicbig = topicbig;
    }

    public String getTopiccontent() {
        return topiccontent;
    }

    public void setTopiccontent(String topiccontent) {
        this.topiccontent = topiccontent;
    }

    public String getTopictitle() {
        return topictitle;
    }

    public void setTopictitle(String topictitle) {
        this.topictitle = topictitle;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
