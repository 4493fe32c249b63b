/*
 * Empty Serializable class with no fields or methods.
 */
package calrafen.tm.com.calrafen.domain.wodejineng;

import java.io.Serializable;

public class NewMySkills implements Serializable{
}
