/*
 * A named group of content strings; isMulti is a String, not a boolean.
 */
package calrafen.tm.com.calrafen.model;

import java.util.ArrayList;

public class SkilsDetailListModel {


	public ArrayList<String> content = new ArrayList<>();

	public String typeName;
	public String isMulti;

}
