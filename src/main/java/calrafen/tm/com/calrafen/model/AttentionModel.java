package calrafen.tm.com.calrafen.model;

/**
 * Holds only a type name, stored as a string.
 */
public class AttentionModel {

    public String typeName;
}
