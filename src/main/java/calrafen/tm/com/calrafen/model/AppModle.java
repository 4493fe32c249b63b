/*
 * Carries update details: version numbers and names, APK location and name, a mandatory-update
 * flag and keyed release notes. Notes are added one at a time through addContent into a HashMap,
 * and getShowStr joins their values, one per line, into display text. The class is Serializable,
 * so an instance can be passed whole, and the notes map travels with it.
 */
package calrafen.tm.com.calrafen.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppModle implements Serializable{
    private int version;
    private String apkUrl;
    /**
     * Initialised here, so addContent and getShowStr never meet a null map; adding a note under an
     * existing key replaces the earlier note.
     */
    private HashMap<String,String> contents = new HashMap<String,String>();
    private int oldversion;
    private String oldversionName;
    private String versionName;
    private String isMandUpdate;
    private String apkName;

    /**
     * Keys are dropped and HashMap order is unspecified, so lines may not follow insertion order.
     * For example, values "a" and "b" give "a\nb\n" or "b\na\n", each line ending in a newline,
     * and an empty map gives an empty string.
     */
    public String getShowStr(){
        StringBuffer buffer   =   new   StringBuffer();
        Iterator<Map.Entry<String,String>> iter = contents.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String,String> entry = iter.next();

            String val = entry.getValue();
            buffer.append(val);
            buffer.append("\n");
        }
        return buffer.toString();
    }
    public void addContent(String key,String value){
            contents.put(key,value);
    }

    /**
     * Returns the field itself, not a copy, so changes made through it also change what getShowStr
     * returns.
     */
    public HashMap<String,String> getContents() {
        return contents;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getOldversion() {
        return oldversion;
    }

    public void setOldversion(int oldversion) {
        this.oldversion = oldversion;
    }

    public String getOldversionName() {
        return oldversionName;
    }

    public void setOldversionName(String oldversionName) {
        this.oldversionName = oldversionName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getIsMandUpdate() {
        return isMandUpdate;
    }

    public void setIsMandUpdate(String isMandUpdate) {
        this.isMandUpdate = isMandUpdate;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }
}
