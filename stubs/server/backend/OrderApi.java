/*
 * Stand-in backend: orders, payment, reviews, wallet, withdrawals, payout accounts, invitations.
 */
package backend;

class OrderApi {
    static void register(StandInServer server) {
    }
}
