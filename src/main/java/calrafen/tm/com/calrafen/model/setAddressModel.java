/*
 * Declares no fields or methods, so its instances carry no data.
 */
package calrafen.tm.com.calrafen.model;

public class setAddressModel {
}
