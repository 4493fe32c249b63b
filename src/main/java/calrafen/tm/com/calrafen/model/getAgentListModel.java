/*
 * One agent list entry: join time, avatar, level name, nickname and mobile.
 */
package calrafen.tm.com.calrafen.model;

public class getAgentListModel {

    public String addTime;
    public String head;
    public String levelName;
    public String nickname;
    public String mobile;

}
