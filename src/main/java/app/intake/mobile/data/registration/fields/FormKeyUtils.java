/*
 * Builds a static, ordered table of the registration form's fields once, when the class loads.
 * Each key maps to a row of name, kind and label, followed by any list answers. Lookups read fixed
 * slots of that row, and getOptions splits each answer into code and label. The LinkedHashMap
 * keeps the order the fields were added in.
 */
package app.intake.mobile.data.registration.fields;

import java.util.LinkedHashMap;

/**
 * The registration form's fields by key: name, label, kind (T text, L list, D date, C country,
 * S state/county/zip/city picker, P preference box, R shown only) and, for lists, the answers
 * as code=label.
 */
public final class FormKeyUtils {

    /**
     * Row layout: slot 0 is the name, 1 the kind, 2 the label, and 3 onward the code=label
     * answers. Every lookup below depends on these positions.
     */
    private static final LinkedHashMap<Integer, String[]> FIELDS = new LinkedHashMap<>();

    private static void add(int key, String name, String kind, String label, String... options) {
        // For GENDER the row has 3 + 3 = 6 slots, with its three answers at slots 3, 4 and 5.
        String[] row = new String[3 + options.length];
        row[0] = name;
        row[1] = kind;
        row[2] = label;
        System.arraycopy(options, 0, row, 3, options.length);
        // Putting an existing key again would replace its row but keep its first position in the
        // order.
        FIELDS.put(key, row);
    }

    static {
        // One array is passed to every yes/no question, but add copies its entries into each row,
        // so the rows don't share it.
        String[] yesNo = {"Y=Yes", "N=No"};
        add(1, "FIRST_NAME", "T", "First name *");
        add(2, "LAST_NAME", "T", "Last name *");
        add(3, "EMAIL", "T", "Email");
        add(4, "PHONE", "T", "Phone");
        // Keys are not in numeric order: 60 and 61 follow 4, and mailing country 54 comes before
        // state 53. getKeys returns them in this listed order.
        add(60, "DATE_OF_BIRTH", "D", "Date of birth *");
        add(61, "AGE", "R", "Age");
        add(7, "GENDER", "L", "Gender", "F=Female", "M=Male", "X=I do not wish to answer");
        add(23, "EDUCATION_LEVEL", "L", "Highest education", "HS=High school", "AS=Associate degree", "BA=Bachelor's degree");
        add(26, "EMPLOYMENT_STATUS", "L", "Employment status", "E=Employed", "U=Unemployed");
        add(37, "BIRTH_COUNTRY", "C", "Country of birth");
        add(38, "CITIZEN", "L", "U.S. citizen", yesNo);
        add(41, "ADDRESS_LINE_1", "T", "Address");
        add(43, "RES_COUNTRY", "C", "Country *");
        add(44, "RES_STATE", "S", "State *");
        add(45, "RES_COUNTY", "S", "County");
        add(46, "RES_ZIP", "S", "Zip *");
        add(47, "RES_CITY", "S", "City");
        add(49, "MAIL_SAME", "P", "Mailing address is the same");
        add(50, "MAIL_ADDRESS_LINE_1", "T", "Mailing address");
        add(54, "MAIL_COUNTRY", "C", "Mailing country");
        add(53, "MAIL_STATE", "S", "Mailing state");
        add(55, "MAIL_COUNTY", "S", "Mailing county");
        add(56, "MAIL_ZIP", "S", "Mailing zip");
        add(57, "MAIL_CITY", "S", "Mailing city");
        add(67, "MILITARY_ENLISTED_OR_SPOUSE", "L", "Veteran or eligible spouse", yesNo);
        add(68, "MILITARY_BRANCH", "L", "Branch", "A=Army", "N=Navy", "F=Air Force", "M=Marines");
        add(73, "MILITARY_DISCHARGED", "L", "Recently separated", yesNo);
        add(74, "MILITARY_DISABLED", "L", "Service-connected disability", yesNo);
        add(83, "MILITARY_TOUR_QUANTITY", "L", "More than one tour", yesNo);
        add(84, "TOUR_START", "D", "Tour start");
        add(85, "TOUR_END", "D", "Tour end");
        add(102, "TOUR_LINKED", "R", "Linked tours");
        add(106, "FACILITY", "L", "Facility", "DCC=Downtown Career Center", "NCC=North Career Center");
        add(105, "FACILITY_TYPE", "R", "Facility type");
        add(108, "AVAILABLE_FROM", "D", "Available from");
        add(115, "BARRIERS", "L", "Barriers to work", "T=Transportation", "C=Child care", "H=Housing", "X=I do not wish to answer");
        add(118, "LANGUAGE_SEC_LANG", "L", "Speaks another language", yesNo);
        add(119, "LANGUAGE_SECOND", "L", "Second language", "ES=Spanish", "FR=French", "VI=Vietnamese");
        add(123, "LANGUAGE_ENGLISH_PROF", "L", "English proficiency", "1=Basic", "2=Good", "3=Fluent");
    }

    private FormKeyUtils() {
    }

    /** The form keys in the order the form shows them. */
    public static Integer[] getKeys() {
        // Returns a new array on each call, in the table's order.
        return FIELDS.keySet().toArray(new Integer[0]);
    }

    public static String getKeyName(int key) {
        String[] row = FIELDS.get(key);
        // An unknown key still gets a name, for example 999 gives KEY_999, while getKind and
        // getLabel return an empty string for it.
        return row != null ? row[0] : "KEY_" + key;
    }

    public static String getKind(int key) {
        String[] row = FIELDS.get(key);
        return row != null ? row[1] : "";
    }

    public static String getLabel(int key) {
        String[] row = FIELDS.get(key);
        return row != null ? row[2] : "";
    }

    /** A list question, answered from getOptions. */
    public static boolean isSelectionItem(int key) {
        // Only kind L counts, so country (C) and picker (S) fields return false even though their
        // values are chosen.
        return "L".equals(getKind(key));
    }

    /** The answers of a list question as {code, label} pairs. */
    public static String[][] getOptions(int key) {
        String[] row = FIELDS.get(key);
        if (row == null) {
            // An unknown key gives an empty array, and so does a known key without answers:
            // FIRST_NAME's row has length 3, so 0 options.
            return new String[0][];
        }
        String[][] options = new String[row.length - 3][];
        for (int i = 3; i < row.length; i++) {
            // The limit of 2 splits only at the first =, so F=Female becomes {F, Female} and a
            // label containing = stays whole. An answer with no = becomes a one-element array.
            options[i - 3] = row[i].split("=", 2);
        }
        return options;
    }
}
