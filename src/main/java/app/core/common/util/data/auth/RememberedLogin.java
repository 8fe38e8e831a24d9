package app.core.common.util.data.auth;

/** The user name and credential kept by remember-me. */
public class RememberedLogin {

    private final String userName;
    private final String credential;

    public RememberedLogin(String userName, String credential) {
        this.userName = userName;
        this.credential = credential;
    }

    /** True when a user name is stored. */
    public boolean isRemembered() {
        return userName != null && !"".equals(userName.trim());
    }

    /** Same user name (case-insensitive, trimmed) and same credential. */
    public boolean matches(String name, String secret) {
        if (!isRemembered() || name == null) {
            return false;
        }
        return userName.trim().equalsIgnoreCase(name.trim())
                && (credential == null ? "" : credential).equals(secret == null ? "" : secret);
    }

    public String getUserName() {
        return userName;
    }
}
