/*
 * Stand-in backend: publishing skills and demands, my skills, demand management.
 */
package backend;

class PublishApi {
    static void register(StandInServer server) {
    }
}
