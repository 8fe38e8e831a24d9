package app.core.common.views.menu;

import android.content.Context;

import com.dranetro.common.services.core.menu.SlideMenuItem;

import java.util.ArrayList;

import app.core.common.util.storage.LocalStore;

/**
 * The previous-searches menu: the server's saved searches and the ones stored on the device.
 */
public class SearchHistory {

    private ArrayList<SlideMenuItem> items;

    public SearchHistory() {
        this(new ArrayList<SlideMenuItem>());
    }

    public SearchHistory(ArrayList<SlideMenuItem> items) {
        this.items = items;
    }

    public ArrayList<SlideMenuItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<SlideMenuItem> items) {
        this.items = items;
    }

    /** With no items yet, fills the menu with the searches stored on the device. */
    public void loadLocal(Context context) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.isEmpty()) {
            LocalStore.loadPreviousSearches(context, items);
        }
    }

    @Override
    public String toString() {
        return "SearchHistory{" + (items != null ? items.size() : 0) + " items}";
    }
}
