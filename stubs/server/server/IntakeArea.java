/*
 * Stand-in server: field intake and registration (see StandInServer).
 */
package server;

final class IntakeArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
