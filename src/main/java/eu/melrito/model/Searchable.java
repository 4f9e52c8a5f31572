/*
 * Contract for objects exposing a text and its normalized form.
 */
package eu.melrito.model;

public interface Searchable {
	public String getText();
	public String getNormalizedText();
}
