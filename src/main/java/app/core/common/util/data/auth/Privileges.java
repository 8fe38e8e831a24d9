package app.core.common.util.data.auth;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Privileges of the stored login (1 = individual, 2 = staff, 3 = employer) and its pass code. */
public class Privileges {

    private final Set<Integer> privileges;
    private final String passCode;

    public Privileges(Set<Integer> privileges, String passCode) {
        this.privileges = privileges == null ? new HashSet<>() : new HashSet<>(privileges);
        this.passCode = passCode;
    }

    public boolean hasPrivilege(int privilege) {
        return privileges.contains(privilege);
    }

    public Set<Integer> getPrivileges() {
        return Collections.unmodifiableSet(privileges);
    }

    public String getPassCode() {
        return passCode;
    }

    @Override
    public String toString() {
        return "Privileges" + privileges;
    }
}
