/*
 * Declares an item class with no fields, methods or supertype of its own.
 */
package app.job.apply.items;

public class EmptyItem {
}
