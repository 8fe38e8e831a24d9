/*
 * Holds one apply-method option: an applied flag, a label, a description and a method id, each
 * with a getter and setter. A static lookup maps a list position to a type name. The label starts
 * null and the description starts empty.
 */
package app.job.apply.items;

public class ApplyOptions extends TextHolder {
    private boolean applied = false;
    private String label = null;
    /**
     * The method id is 5 until setMethodId changes it.
     */
    private int methodId = 5;
    private String description = "";

    /**
     * Maps a list position to a method type name: 0–9 give the first ten names, 13 gives
     * "JOB_FAIR_TYPE" and 14 gives "SOSA". Positions 10–12, negatives and anything above 14 return
     * the empty name set just below, so getTypeName(11) gives "".
     */
    public static String getTypeName(int position) {
        String name = "";
        switch (position) {
            case 0:
                return "STAFF_REVIEWED";
            case 1:
                return "IN_PERSON_TYPE";
            case 2:
                return "EMAIL_TYPE";
            case 3:
                return "TELEPHONE_EMPLOYER_TYPE";
            case 4:
                return "FAX_INFORMATION_TO_EMPLOYER_TYPE";
            case 5:
                return "MAIL_INFORMATION_TO_EMPLOYER_TYPE";
            case 6:
                return "ONE_STOP_TYPE";
            case 7:
                return "ONLINE_APPLICATION_FORM_TYPE";
            case 8:
                return "DROPOFF_TYPE";
            case 9:
                return "COMPANY_WEBSITE_TYPE";
            default:
                // This switch only sees positions outside 0–9, so its two cases extend the table
                // past the gap at 10–12.
                switch (position) {
                    case 13:
                        return "JOB_FAIR_TYPE";
                    case 14:
                        return "SOSA";
                    default:
                        return name;
                }
        }
    }

    public String getLabel() {
        return this.label;
    }

    public String getDescription() {
        return this.description;
    }

    public void setNote(String note) {
    }

    public int getMethodId() {
        return this.methodId;
    }

    public boolean isApplied() {
        return this.applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMethodId(int methodId) {
        this.methodId = methodId;
    }
}
