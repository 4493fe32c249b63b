/*
 * Publishing result: techCount plus errorMsg and errorCode, all as Strings.
 */
package calrafen.tm.com.calrafen.model;

public class publishDemandModel {

    public String techCount;
    public String errorMsg;
    public String errorCode;
}
