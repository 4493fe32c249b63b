package calrafen.tm.com.calrafen.model;

/**
 * A skill category as AttentionActivity lists it: its type name (the row's text) and its id.
 */
public class AttentionModel {

    public String typeName;
    public String skuTypeId;

    @Override
    public String toString() {
        return typeName;
    }
}
