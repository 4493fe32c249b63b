/*
 * Callback reporting either a typed result or a cancellation.
 */
package calrafen.tm.com.calrafen.utils;

public interface AlertListenter<T> {
	public void onSuccess(T t);
	public void onCancel();
}
