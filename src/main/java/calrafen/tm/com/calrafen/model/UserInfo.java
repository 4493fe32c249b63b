/*
 * Plain chat user record stored and read back by DatabaseUtils through reflection on these fields.
 */
package calrafen.tm.com.calrafen.model;

/**
 * 聊天用户资料（环信用户名、昵称、头像），由 DatabaseUtils 保存
 */
public class UserInfo {
    public String id;
    public String userName;
    public String nickName;
    public String head;

    /**
     * fromJson in DatabaseUtils needs this no-argument constructor.
     */
    public UserInfo() {
    }

    public UserInfo(String id, String userName, String nickName, String head) {
        this.id = id;
        this.userName = userName;
        this.nickName = nickName;
        this.head = head;
    }
}
