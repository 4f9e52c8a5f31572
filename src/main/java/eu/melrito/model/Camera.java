package eu.melrito.model;

/**
 * A unit's camera: row [description, url query] of the camera list.
 */
public class Camera {
    private String description;
    private String url;

    /**
     * Both fields are fixed once built; there are no setters.
     */
    public Camera(String description, String url) {
        this.description = description;
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
