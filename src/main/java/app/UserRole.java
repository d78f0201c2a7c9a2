package app;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Role of a console user. The code is what the user records store; the index is the position
 * in {@link #choices()}.
 */
public enum UserRole {
    SYSTEMADMIN(1, "System administrator"),
    SPADMIN(2, "SP administrator"),
    CLIENT(3, "Client");

    private final int code;
    private final String label;

    UserRole(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static int toCode(UserRole role) {
        // A null role throws NullPointerException.
        return role.code;
    }

    /** The role stored under the given code; an unknown code is a client. */
    public static UserRole fromCode(int code) {
        for (UserRole role : values()) {
            if (role.code == code) {
                return role;
            }
        }
        // An unknown code, such as 0, gives CLIENT, never null.
        return CLIENT;
    }

    public static UserRole fromId(int id) {
        // Ids are the same numbers as codes.
        return fromCode(id);
    }

    /** The role at the given position of {@link #choices()}. */
    public static UserRole fromIndex(int index) {
        // An index outside the list, such as -1, gives CLIENT. Index 0 is SYSTEMADMIN, whose code
        // is 1.
        return index >= 0 && index < values().length ? values()[index] : CLIENT;
    }

    public static ArrayList<String> choices() {
        // Labels are in declaration order, so position i matches values()[i] and fromIndex(i).
        return new ArrayList<>(Arrays.stream(values()).map(role -> role.label).toList());
    }

    @Override
    public String toString() {
        return label;
    }
}
