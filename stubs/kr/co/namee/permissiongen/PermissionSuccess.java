/*
 * Stand-in for PermissionGen (kr.co.namee.permissiongen.PermissionSuccess), which no registry serves:
 * marks the no-argument method PermissionGen calls when every permission of requestCode is granted.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionSuccess {
    int requestCode();
}
