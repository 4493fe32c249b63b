package calrafen.tm.com.calrafen.httpCallback;

/**
 * Returns the server's errorMsg for saveAgent, as setInvitedPriceCallbakc does.
 */
public abstract class saveAgentCallback extends setInvitedPriceCallbakc {
}
