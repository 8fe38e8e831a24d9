/*
 * Stand-in server: applying in the app (see StandInServer).
 */
package server;

final class ApplyArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
