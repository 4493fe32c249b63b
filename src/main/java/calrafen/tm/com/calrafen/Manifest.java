/*
 * Exposes the app's custom JPush message permission name as a constant that code can reference.
 */
package calrafen.tm.com.calrafen;

/**
 * 自定义权限
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "calrafen.tm.com.calrafen.permission.JPUSH_MESSAGE";
    }
}
