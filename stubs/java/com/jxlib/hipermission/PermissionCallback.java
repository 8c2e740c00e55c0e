/* Stand-in for the HiPermission library (not served): the outcome of a permission check. */
package com.jxlib.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
