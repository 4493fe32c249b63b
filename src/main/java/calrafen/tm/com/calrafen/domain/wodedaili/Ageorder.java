/*
 * Groups a list of Order entries under a single first string. The list is stored by reference and
 * is not copied.
 */
package calrafen.tm.com.calrafen.domain.wodedaili;

import java.util.ArrayList;

/**
 * Ageorder  我的代理订单分组
 */
public class Ageorder {

    private String first;
    private ArrayList<Order> olist;

    public Ageorder() {
    }

    /**
     * Both arguments are kept exactly as given, so a null olist stays null.
     */
    public Ageorder(String first, ArrayList<Order> olist) {
        this.first = first;
        this.olist = olist;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public ArrayList<Order> getOlist() {
        return olist;
    }

    public void setOlist(ArrayList<Order> olist) {
        this.olist = olist;
    }
}
