/*
 * Stand-in server: content pages, privacy page, custom content, feedback, themes and the pass (see StandInServer).
 */
package server;

final class ContentArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
