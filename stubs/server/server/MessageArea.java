/*
 * Stand-in server: the message center (see StandInServer).
 */
package server;

final class MessageArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
