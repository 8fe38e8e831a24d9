package app.job.apply.items;

public class ScoredItem extends TextHolder {
    private int score;
    private int limit;

    /**
     * The two-argument form stores a limit of -1.
     */
    public ScoredItem(String text, int score) {
        this(text, score, -1);
    }

    public ScoredItem(String text, int score, int limit) {
        this.text = text;
        this.score = score;
        this.limit = limit;
    }

    public int getScore() {
        return this.score;
    }

    public int getLimit() {
        return this.limit;
    }
}
