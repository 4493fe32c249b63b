/*
 * A category group with its own image, name and colour, holding a list of subcategories.
 */
package calrafen.tm.com.calrafen.model;

import java.util.ArrayList;

public class getTypeListModel {

    public ArrayList<SkuTypeInfoView> skuTypeInfoView = new ArrayList<>();
    public String skuTypeImg;
    public String skuTypeName;
    public String color;

    /**
     * This is an inner, non-static class, so every instance needs an enclosing getTypeListModel.
     * Its default price and unit are Strings.
     */
    public class SkuTypeInfoView {

        public String defaultPrice;
        public String skuTypeId;
        public String defaultUnit;
        public String color;
        public String isLeaf;
        public String skuTypeImg;
        public String skuTypeName;
    }
}
