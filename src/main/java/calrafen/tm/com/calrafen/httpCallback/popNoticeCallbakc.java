package calrafen.tm.com.calrafen.httpCallback;

/**
 * Returns the server's errorMsg for popNotice, as setInvitedPriceCallbakc does.
 */
public abstract class popNoticeCallbakc extends setInvitedPriceCallbakc {
}
