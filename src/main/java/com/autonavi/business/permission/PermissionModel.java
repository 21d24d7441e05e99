package com.autonavi.business.permission;

import java.util.List;

/**
 * A permission to ask for and the text that explains it; the manager asks its related group
 * itself.
 */
public class PermissionModel {
    public final String permission;
    public final String explain;

    public PermissionModel(String permission, String explain, String... related) {
        this.permission = permission;
        this.explain = explain;
    }

    public static PermissionModel findByPermission(List<PermissionModel> models, String permission) {
        if (models != null) {
            for (PermissionModel model : models) {
                if (model.permission.equals(permission)) {
                    return model;
                }
            }
        }
        return null;
    }
}
