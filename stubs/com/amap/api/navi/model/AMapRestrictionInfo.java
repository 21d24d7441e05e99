/* Stand-in for the navigation engine's driving restriction on a route. This engine has no
   restriction data, so no route carries one. */
package com.amap.api.navi.model;

public class AMapRestrictionInfo {
    private int titleType;
    private String restrictionTitle;
    private String restrictionDesc;

    public int getTitleType() {
        return titleType;
    }

    public String getRestrictionTitle() {
        return restrictionTitle;
    }

    public String getRestrictionDesc() {
        return restrictionDesc;
    }
}
