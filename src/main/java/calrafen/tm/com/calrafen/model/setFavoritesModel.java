/*
 * Holds a single result value, and that count arrives as a String, not a number.
 */
package calrafen.tm.com.calrafen.model;

public class setFavoritesModel {
	/**
	 * 被收藏数量
	 */
	public String favoriteNum;
}
