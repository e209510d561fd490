/*
 * Declares an empty class with no fields or methods here.
 */
package mia.client.droid;

public class starter {
}
