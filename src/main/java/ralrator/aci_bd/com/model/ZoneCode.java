/*
 * Mutable pair of a zone id and its value, filled through the two-argument constructor or the
 * setters.
 */
package ralrator.aci_bd.com.model;

public class ZoneCode {
    private String zonneId, zoneValue;

    public ZoneCode(String zonneId, String zoneValue) {
        this.zonneId = zonneId;
        this.zoneValue = zoneValue;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public ZoneCode() {

    }

    public String getZonneId() {
        return zonneId;
    }

    public void setZonneId(String zonneId) {
        this.zonneId = zonneId;
    }

    public String getZoneValue() {
        return zoneValue;
    }

    public void setZoneValue(String zoneValue) {
        this.zoneValue = zoneValue;
    }
}
