/*
 * Pairs a picture URL with an attachment path, both as Strings.
 */
package calrafen.tm.com.calrafen.model;

public class getSkuTypeListModel {


    public String picUrl;
    public String attachPath;

}
