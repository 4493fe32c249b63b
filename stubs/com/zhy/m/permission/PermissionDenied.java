/*
 * Stand-in for MPermissions' @PermissionDenied: marks the method called when the request code is denied.
 * Only a marker here: the project's own X$$PermissionProxy classes make the call.
 */
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
