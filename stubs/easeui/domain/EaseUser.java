/*
 * Stand-in for EaseUI's EaseUser: a chat user by user name, the superclass of the app's RobotUser.
 */
package easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
