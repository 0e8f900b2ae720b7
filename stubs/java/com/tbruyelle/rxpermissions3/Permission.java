// Stand-in for RxPermissions (com.tbruyelle.rxpermissions3), which is not served: the result of a permission request.
package com.tbruyelle.rxpermissions3;

/**
 * One permission's answer, or several combined: name joins their names, granted is true only when
 * all are granted, and shouldShowRequestPermissionRationale is true when a refused one may still
 * be asked again.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + "}";
    }
}
