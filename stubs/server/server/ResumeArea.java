/*
 * Stand-in server: resumes (see StandInServer).
 */
package server;

final class ResumeArea implements StandInServer.Area {

    @Override
    public void register(StandInServer server) {
    }
}
