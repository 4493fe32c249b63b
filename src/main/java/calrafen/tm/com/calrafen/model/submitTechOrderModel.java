/*
 * Order submission result: the new orderId, a success flag as text, and errorMsg.
 */
package calrafen.tm.com.calrafen.model;

public class submitTechOrderModel {

    public String orderId;
    public String success;
    public String errorMsg;

}
