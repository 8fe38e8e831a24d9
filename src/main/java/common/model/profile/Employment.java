package common.model.profile;

import java.io.Serializable;
import java.util.Objects;

/** One employment entry of the profile; needsSync marks an entry changed on the device. */
public class Employment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private boolean needsSync;

    public Employment() {
        this(null, "");
    }

    public Employment(String id, String text) {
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

    public Employment copy() {
        Employment c = new Employment(id, text);
        c.needsSync = needsSync;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Employment && Objects.equals(id, ((Employment) o).id) && Objects.equals(text, ((Employment) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, text);
    }
}
