/*
 * Translates event detail row numbers and registration form keys into location list type codes,
 * and gives a readable label for a type. Unknown rows and keys map to -1, which means no list
 * applies. describe falls back to the number itself, so it never returns null.
 */
package lib.mobile.common.core.intake;

/** Location list types: 10 state, 11 city, 12 county, 13 zip, 20 country. */
public final class FieldIntakeTypes {

    private FieldIntakeTypes() {
    }

    /** Event detail rows to list types: 8 city, 9 county, 10 state; -1 for other rows. */
    public static int toLookupType(int row) {
        switch (row) {
            case 8: return 11;
            case 9: return 12;
            case 10: return 10;
            default: return -1;
        }
    }

    /** Registration form keys to list types; -1 for keys without a location list. */
    public static int toSelectType(int key) {
        switch (key) {
            // Several keys share one type, e.g. keys 44, 48 and 53 all map to the state list (10).
            case 37: case 43: case 54: return 20;
            case 44: case 48: case 53: return 10;
            case 45: case 55: return 12;
            case 46: case 56: return 13;
            case 47: case 57: return 11;
            default: return -1;
        }
    }

    public static String describe(int type) {
        switch (type) {
            case 6: return "form location list";
            case 8: return "event location list";
            case 10: return "state";
            case 11: return "city";
            case 12: return "county";
            case 13: return "zip";
            case 20: return "country";
            // Any other type, -1 included, comes back as its number, e.g. "-1".
            default: return String.valueOf(type);
        }
    }
}
