/*
 * Serializable base that holds only a display file name. FileAttachment extends it and writes that
 * name into its JSON.
 */
package com.dranetro.gsimobilewslib.communications.model;

import java.io.Serializable;

/** A file that travels with a message: its name as shown to the user. */
public class CommunicationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
