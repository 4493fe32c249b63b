/*
 * Empty utility class with no fields or methods.
 */
package calrafen.tm.com.calrafen.utils;

public class PopWinsTools {

}
