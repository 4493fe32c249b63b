package calrafen.tm.com.calrafen.runtimepermissions;

/**
 * 权限是否通过enum
 */
enum Permissions {
    // 通过
    GRANTED,
    // 没有授权
    DENIED,
    // 不是危险权限
    NOT_FOUND
};
