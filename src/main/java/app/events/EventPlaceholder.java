/*
 * Declares EventPlaceholder, an empty class with no fields or methods.
 */
package app.events;

public class EventPlaceholder {
}
