/*
 * Plain mutable latitude and longitude pair with public fields and no range checks.
 */
package eu.melrito.model;

public class Coordinate {
    public double lat;
    public double lng;

    public Coordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
