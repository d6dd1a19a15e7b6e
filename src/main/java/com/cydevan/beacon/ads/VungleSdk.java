package com.cydevan.beacon.ads;

class VungleSdk {
    /**
     * The placement id in a zoneId, trimmed: letters, digits, '-' and '_'. Anything else gives
     * null.
     */
    static String parsePlacementId(String zoneId) {
        if (zoneId == null) {
            return null;
        }
        String placementId = zoneId.trim();
        return placementId.matches("[A-Za-z0-9_-]+") ? placementId : null;
    }
}
