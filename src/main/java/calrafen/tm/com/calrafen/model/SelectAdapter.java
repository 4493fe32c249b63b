/*
 * Holds a list of option strings and the chosen one, empty until set.
 */
package calrafen.tm.com.calrafen.model;

import java.util.ArrayList;

public class SelectAdapter {
	public ArrayList<String> types = new ArrayList<>();
	/** 客户选择的是哪个 */
	public String select = "";
}
