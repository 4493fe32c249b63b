/*
 * Plain holder for a technicalId, a typeName and a serviceIntroduce string; unlike Tcgb it does
 * not implement Serializable.
 */
package calrafen.tm.com.calrafen.domain.tcgb;

public class Technical {

    private String technicalId;
    private String typeName;
    private String serviceIntroduce;

    public Technical() {
    }

    /**
     * serviceIntroduce is left null here and has to be set with its setter.
     */
    public Technical(String technicalId, String typeName) {
        this.technicalId = technicalId;
        this.typeName = typeName;
    }


    public String getTechnicalId() {
        return technicalId;
    }

    public void setTechnicalId(String technicalId) {
        this.technicalId = technicalId;
    }

    public String getServiceIntroduce() {
        return serviceIntroduce;
    }

    public void setServiceIntroduce(String serviceIntroduce) {
        this.serviceIntroduce = serviceIntroduce;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
