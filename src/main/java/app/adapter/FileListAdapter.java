/*
 * Shows the entries of one folder as plain text rows. The browser hands in an array of FileEntry,
 * the adapter appends it to its own list, and getView draws each row from the entry's file and
 * selection flag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.jobapply.util.ViewUtils;
import com.dranetro.common.services.storage.model.FileEntry;

import java.util.ArrayList;
import java.util.Arrays;

/** The file browser's rows: a folder's entries by name, folders marked, the selected file highlighted. */
public class FileListAdapter extends ArrayAdapter<FileEntry> {

    public FileListAdapter(Context context, FileEntry[] entries) {
        // An empty ArrayList is passed rather than the array so the backing list can grow when
        // setEntries adds to it. Layout id 0 is never inflated, because getView builds its own
        // row.
        super(context, 0, new ArrayList<FileEntry>());
        setEntries(entries);
    }

    /** Adds entries after the rows there are (clear() first to replace them). */
    public void setEntries(FileEntry[] entries) {
        if (entries != null) {
            addAll(Arrays.asList(entries));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        int pad = ViewUtils.getPadding(getContext());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FileEntry entry = getItem(position);
        // A null entry or a null file gives a blank, non-bold, unselected row.
        boolean folder = entry != null && entry.getFile() != null && entry.getFile().isDirectory();
        row.setText(entry == null || entry.getFile() == null ? "" : entry.getFile().getName() + (folder ? "/" : ""));
        row.setTypeface(folder ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        row.setSelected(entry != null && entry.isSelected());
        // Keeps the selection colour's RGB and forces alpha 0x40, so 0xFF3366CC becomes
        // 0x403366CC, a faint tint. Unselected rows get 0 (transparent), which also clears a tint
        // left on a recycled row.
        row.setBackgroundColor(entry != null && entry.isSelected() ? (ViewUtils.getRowSelectionColor(getContext()) & 0x00FFFFFF) | 0x40000000 : 0);
        return row;
    }
}
