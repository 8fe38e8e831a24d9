/*
 * Pairs a file with a mutable selection mark. The file is fixed at construction, while the mark
 * can be flipped each time the user toggles the entry.
 */
package com.dranetro.common.services.storage.model;

import java.io.File;

/** A file or folder of the file browser's list, and whether the user has selected it. */
public class FileEntry {

    private final File file;
    private boolean selected;

    public FileEntry(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
