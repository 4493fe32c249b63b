/*
 * Pairs a type label with its string values, a list that starts empty.
 */
package calrafen.tm.com.calrafen.model;

import java.util.ArrayList;

public class SkillsDetailTypeModel {
	public String type;

	public ArrayList<String> mData = new ArrayList<>();

}
