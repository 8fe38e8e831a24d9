/*
 * Declares everything the terminal screens and the camera call on their host: card input, server
 * requests, and screen changes by ModuleNames index. Request methods return nothing; answers
 * arrive later through separate callbacks.
 */
package com.scanning.common.util.processing.messages;

import android.os.Bundle;
import android.util.SparseArray;

import app.cards.core.logic.model.scan.CardItem;
import com.google.android.gms.vision.barcode.Barcode;
import com.scanning.common.util.scan.model.ConfigurationData;
import com.scanning.shared.model.terminal.Terminal;

/**
 * The terminal host as its screens and the camera see it: scans in, requests out, navigation.
 */
public interface ProcessorListener {

    /** Barcode detections from the camera; the first non-blank text is committed. */
    void onDetectionsReceived(SparseArray<Barcode> detections);

    /** A card text as read (plain number or X|number|Y). */
    void commitScanRecord(String cardData);

    /** Posts a scan record; isSaving marks a card picked from the lookup list. */
    void sendScanCard(boolean isSaving, CardItem card);

    /**
     * ProcessorHandler sends the configuration to the server and then refreshes the list, whatever
     * the answer.
     */
    void addConfiguration(ConfigurationData configuration);

    void refreshConfigurations();

    /**
     * Moves to screen index to; the fragments pass their own tag as oldFragmentTag.
     */
    void navigateTo(String oldFragmentTag, int to);

    /**
     * Like navigateTo, but hands fragmentArgs to the new screen, which reads keys such as
     * "configuration" and "count".
     */
    void showFragment(int to, Bundle fragmentArgs);

    void onScanSuccess();

    void restartScanning();

    void findActiveTerminals();

    void showNoTerminalsDialog();

    void setTerminal(Terminal terminal);

    /** The terminal chosen at setup, or null. */
    Terminal getTerminal();

    /** The lookup screen is shown: its card list is requested. */
    void onLookupCreated();
}
