/*
 * Stand-in backend: home feeds, categories, skill and demand details, messages, reports, favourites.
 */
package backend;

class BrowseApi {
    static void register(StandInServer server) {
    }
}
