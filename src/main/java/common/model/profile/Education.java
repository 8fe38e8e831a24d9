package common.model.profile;

import java.io.Serializable;
import java.util.Objects;

/** One education entry of the profile; needsSync marks an entry changed on the device. */
public class Education implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private boolean needsSync;

    public Education() {
        this(null, "");
    }

    public Education(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }

    public boolean isNeedsSync() {
        return needsSync;
    }

    public Education copy() {
        Education c = new Education(id, text);
        c.needsSync = needsSync;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Education && Objects.equals(id, ((Education) o).id) && Objects.equals(text, ((Education) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, text);
    }
}
