/*
 * Stand-in server: the card-scanning terminal (see StandInServer).
 */
package server;

final class TerminalArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
