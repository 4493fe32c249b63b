/*
 * Pairs an area name with its center value, both as Strings.
 */
package calrafen.tm.com.calrafen.model;

public class getAreaAgentModel {

    public String center;
    public String name;

}
