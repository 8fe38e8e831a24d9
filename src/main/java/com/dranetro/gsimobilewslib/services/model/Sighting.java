package com.dranetro.gsimobilewslib.services.model;

/** What ImageDialog is opened for; the dialog reads none of its fields. */
public class Sighting {
}
