/*
 * Plain record with public mutable fields and no behaviour; callers fill it directly.
 */
package calrafen.tm.com.calrafen.domain;

public class VideoEntity {
	public int ID;
	public String title;
	public int duration;
	public int size;
	public String filePath;
}
