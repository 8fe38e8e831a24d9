package app.core.container;

/** A host that records the actions taken in the screens it contains. */
public interface ContainerCallback {

    /** Records action when track is set. */
    void trackAction(boolean track, String action);
}
