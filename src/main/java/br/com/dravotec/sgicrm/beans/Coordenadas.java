package br.com.dravotec.sgicrm.beans;

/**
 * Latitude and longitude of a point. The constructor takes longitude first, then latitude.
 */
public class Coordenadas {
    private Double latitude;
    private Double longitude;

    public Coordenadas(){}

    public Coordenadas(double longitude, double latitude){
        this.setLongitude(longitude);
        this.setLatitude(latitude);
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The visit's start toast shows it. */
    @Override
    public String toString() {
        return "Latitude: " + latitude + " Longitude: " + longitude;
    }
}
