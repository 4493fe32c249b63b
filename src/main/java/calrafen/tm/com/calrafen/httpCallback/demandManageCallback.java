package calrafen.tm.com.calrafen.httpCallback;

/**
 * Returns the server's errorMsg for demandManage, as setInvitedPriceCallbakc does.
 */
public abstract class demandManageCallback extends setInvitedPriceCallbakc {
}
