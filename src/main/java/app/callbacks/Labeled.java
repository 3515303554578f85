/*
 * Contract for any object that can report a text label.
 */
package app.callbacks;

public interface Labeled {
	String getLabel();
}
