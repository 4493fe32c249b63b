/*
 * A certification record: audit notes and state, a name and a front photo.
 */
package calrafen.tm.com.calrafen.model;

public class getTechCertifiInfoModel {

    public String auditNotes;
    public String auditState;
    public String techName;
    public String certifiPositivePhoto;

}
