/*
 * Shared string keys for the chat and account code, added to those inherited from EaseConstant.
 * They cover special conversation item names, account-state values sent when an account is in
 * conflict, removed or forbidden, action names for group and contact changes, and the robot
 * message-type attribute name.
 */
package calrafen.tm.com.calrafen;

import easeui.EaseConstant;

public class Constant extends EaseConstant{
    public static final String CHAT_ROBOT = "item_robots";
    /**
     * 账号在别处登录
     */
    public static final String ACCOUNT_CONFLICT = "conflict";
    /**
     * 账号被移除
     */
    public static final String ACCOUNT_REMOVED = "account_removed";
    /**
     * 账号在被禁择
     */
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";

    public static final String CHAT_ROOM = "item_chatroom";

    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
