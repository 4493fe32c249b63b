/*
 * Serializable holder of four strings, set together by the constructor and read or replaced one at
 * a time through plain getters and setters, so an instance can go through Java serialization as a
 * single object.
 */
package calrafen.tm.com.calrafen.domain.SJH;

import java.io.Serializable;

public class Ganyisheng implements Serializable {
    private String xiaotu;
    private String title;
    private String neirong;
    private String datu;

    /**
     * All four parameters are Strings, so passing them out of the order xiaotu, title, neirong,
     * datu still compiles and silently fills the wrong fields.
     */
    public Ganyisheng(String xiaotu, String title, String neirong,String datu) {
        this.xiaotu = xiaotu;
        this.title = title;
        this.neirong=neirong;
        this.datu=datu;
    }

    public String getXiaotu() {
        return xiaotu;
    }

    public void setXiaotu(String xiaotu) {
        this.xiaotu = xiaotu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNeirong() {
        return neirong;
    }

    public void setNeirong(String neirong) {
        this.neirong = neirong;
    }

    public String getDatu() {
        return datu;
    }

    public void setDatu(String datu) {
        this.datu = datu;
    }
}
