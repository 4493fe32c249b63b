/*
 * Login result: member id, a tokening value, and hxUserName and hxPassword credentials.
 */
package calrafen.tm.com.calrafen.model;

public class loginModel {

    public String memberId;
    public String tokening;

    public String hxUserName;

    public String hxPassword;
}
