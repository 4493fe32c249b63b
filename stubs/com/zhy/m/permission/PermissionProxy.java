/*
 * Stand-in for MPermissions' PermissionProxy (com.zhy.m.permission): the interface the project's own
 * X$$PermissionProxy classes implement; MPermissions calls it for the object that asked.
 */
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
