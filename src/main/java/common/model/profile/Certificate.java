package common.model.profile;

import java.io.Serializable;
import java.util.Objects;

/** One certificate entry of the profile; needsSync marks an entry changed on the device. */
public class Certificate implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String text;
    private boolean needsSync;

    public Certificate() {
        this(null, "");
    }

    public Certificate(String id, String text) {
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

    public Certificate copy() {
        Certificate c = new Certificate(id, text);
        c.needsSync = needsSync;
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Certificate && Objects.equals(id, ((Certificate) o).id) && Objects.equals(text, ((Certificate) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, text);
    }
}
