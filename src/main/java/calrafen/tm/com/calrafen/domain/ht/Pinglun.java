/*
 * Serializable holder that pairs one pinglun string with three separate ArrayList<Huifu> lists
 * called name, toname and context. The constructors and setters store the given lists by reference
 * without copying or checking them, so the getters return the same list objects the caller passed
 * in.
 */
package calrafen.tm.com.calrafen.domain.ht;

import java.io.Serializable;
import java.util.ArrayList;

public class Pinglun implements Serializable{
    private String pinglun;
    private ArrayList<Huifu> name;
    private ArrayList<Huifu> toname;
    private ArrayList<Huifu> context;

    /**
     * The three lists are independent of each other, and nothing keeps their sizes or orders in
     * step, so any index-by-index pairing is the caller's job.
     */
    public Pinglun(String pinglun, ArrayList<Huifu> name, ArrayList<Huifu> toname, ArrayList<Huifu> context) {
        this.pinglun = pinglun;
        this.name = name;
        this.toname = toname;
        this.context = context;
    }

    /**
     * The no-argument and single-string constructors leave all three lists null, so check or set
     * them before iterating.
     */
    public Pinglun() {
    }

    public Pinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public String getPinglun() {
        return pinglun;
    }

    public void setPinglun(String pinglun) {
        this.pinglun = pinglun;
    }

    public ArrayList<Huifu> getName() {
        return name;
    }

    public void setName(ArrayList<Huifu> name) {
        this.name = name;
    }

    public ArrayList<Huifu> getToname() {
        return toname;
    }

    public void setToname(ArrayList<Huifu> toname) {
        this.toname = toname;
    }

    public ArrayList<Huifu> getContext() {
        return context;
    }

    public void setContext(ArrayList<Huifu> context) {
        this.context = context;
    }
}
