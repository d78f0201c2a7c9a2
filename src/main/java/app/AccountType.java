package app;

import java.util.ArrayList;

/**
 * Kind of account a user signs in with. The code is what the user records store; the index is
 * the position in the choice lists, which all start with the same order.
 */
public enum AccountType {
    NONE(0, ""),
    LOCALUSER(1, "Local user"),
    LDAPUSER(2, "LDAP user"),
    LDAPGROUP(3, "LDAP group"),
    TSMUSER(4, "SP user");

    private final int code;
    private final String label;

    AccountType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code gives NONE rather than null.
     */
    public static AccountType fromCode(int code) {
        for (AccountType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NONE;
    }

    /** The type at the given position of a choice list. */
    public static AccountType fromIndex(int index) {
        // Positions skip NONE: index 0 gives LOCALUSER and 3 gives TSMUSER. A negative index, or 4
        // and above, gives NONE.
        return index >= 0 && index + 1 < values().length ? values()[index + 1] : NONE;
    }

    public static ArrayList<String> systemAdminChoices() {
        // The choice lists share one order, so a list's position maps back through fromIndex.
        return labels(LOCALUSER, LDAPUSER, LDAPGROUP);
    }

    public static ArrayList<String> clientChoices() {
        return labels(LOCALUSER, LDAPUSER, LDAPGROUP);
    }

    public static ArrayList<String> spAdminChoices() {
        return labels(LOCALUSER, LDAPUSER, LDAPGROUP, TSMUSER);
    }

    private static ArrayList<String> labels(AccountType... types) {
        ArrayList<String> list = new ArrayList<>();
        for (AccountType type : types) {
            list.add(type.label);
        }
        return list;
    }

    @Override
    public String toString() {
        return label;
    }
}
