/*
 * Stand-in server: job search, filters, saved-search counts and query validation (see StandInServer).
 */
package server;

final class JobSearchArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
