/*
 * A two-method callback; one of them reports the outcome of a permission request.
 */
package com.raldera.frame.permission.inface;

/**
 * 权限申请结果
 */
public interface PermissionInface {

    void granted();

    void denied();
}
