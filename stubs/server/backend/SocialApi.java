/*
 * Stand-in backend: addresses, friends circle, topics, business opportunities, same-city broadcast, agents.
 */
package backend;

class SocialApi {
    static void register(StandInServer server) {
    }
}
