package eu.melrito.model;

/**
 * An item of the navigation drawer; a hidden item keeps its position.
 */
public class NavigationDrawerItem {
    private String text;
    /**
     * A new item is visible and not active; its text stays null until set.
     */
    private boolean visible = true;
    private boolean active = false;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
