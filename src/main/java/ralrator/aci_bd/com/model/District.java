package ralrator.aci_bd.com.model;

public class District {
    /**
     * id is the district's id in districts.json, the value sent to the server.
     */
    private int id;
    private String district;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
