/*
 * Stand-in for EaseUI's EaseConstant: only the superclass of the app's Constant, which adds its own keys.
 */
package easeui;

public class EaseConstant {
}
