/*
 * Declares an empty utility class with no fields or methods.
 */
package calrafen.tm.com.calrafen.utils.friendutils;

public class PictureUtils {
}
