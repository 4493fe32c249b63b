/*
 * Declares one no-argument callback, OnRefreshListener, that implementers run without returning a
 * result.
 */
package calrafen.tm.com.calrafen.interfaces;

public interface ReFreshInface {
	public void OnRefreshListener();
}
