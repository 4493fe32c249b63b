/*
 * Chat user type that lowercases the username before handing it to EaseUser.
 */
package calrafen.tm.com.calrafen.domain;

import easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username.toLowerCase());
	}

}
