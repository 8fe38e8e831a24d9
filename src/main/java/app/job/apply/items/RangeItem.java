package app.job.apply.items;

public class RangeItem extends TextHolder {
    private int start;
    private int end;

    /**
     * Start and end are stored as given, with no check on their order.
     */
    public RangeItem(String text, String count, int start, int end) {
        setText(text);
        this.start = start;
        this.end = end;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }
}
