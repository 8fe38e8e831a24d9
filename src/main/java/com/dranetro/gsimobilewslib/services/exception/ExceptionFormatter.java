/*
 * Walks an exception's cause chain and joins each throwable's simple class name and message into
 * one line, separated by " <- ". A null exception gives "".
 */
package com.dranetro.gsimobilewslib.services.exception;

/**
 * Turns an exception into one line of text for the logs: the type and message of the exception
 * and of each of its causes.
 */
public class ExceptionFormatter {

    public static String format(Exception e) {
        if (e == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        Throwable current = e;
        // the depth limit guards against cause cycles
        for (int depth = 0; current != null && depth < 5; depth++) {
            if (depth > 0) {
                text.append(" <- ");
            }
            text.append(current.getClass().getSimpleName());
            if (current.getMessage() != null) {
                text.append(": ").append(current.getMessage());
            }
            // Stops when a throwable reports itself as its own cause.
            if (current.getCause() == current) {
                break;
            }
            current = current.getCause();
        }
        return text.toString();
    }
}
