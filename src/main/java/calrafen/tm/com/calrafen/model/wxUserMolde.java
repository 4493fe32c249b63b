/*
 * Holds an openId along with a display name, sex, avatar and city, all as Strings.
 */
package calrafen.tm.com.calrafen.model;

public class wxUserMolde {


    public String openId;
    public String wxName;
    public String sex;
    public String head;
    public String city;
}
