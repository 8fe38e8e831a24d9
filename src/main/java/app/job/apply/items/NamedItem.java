/*
 * A text item whose name is fixed at construction, while its text stays changeable through the
 * inherited setter.
 */
package app.job.apply.items;

public class NamedItem extends TextHolder {
    private String name;

    public NamedItem(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return this.name;
    }
}
