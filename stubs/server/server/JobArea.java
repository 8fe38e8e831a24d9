/*
 * Stand-in server: job detail, employer info, saved and recent jobs, previous searches, header actions and post monitoring (see StandInServer).
 */
package server;

final class JobArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
