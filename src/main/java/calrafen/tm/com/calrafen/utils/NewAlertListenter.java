/*
 * Callback with a varargs success result or a cancellation.
 */
package calrafen.tm.com.calrafen.utils;

public interface NewAlertListenter<T> {
	public void NewonSuccess(T ... t);
	public void onCancel();
}
