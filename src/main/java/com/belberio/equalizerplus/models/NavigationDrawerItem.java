package com.belberio.equalizerplus.models;

/**
 * One row of the navigation drawer. The kind tells HomeActivity what the row opens; a row that is
 * not enabled is never highlighted as the selection.
 */
public class NavigationDrawerItem {

    private final int kind;
    private final int icon;
    private final String name;
    private final boolean enabled;

    public NavigationDrawerItem(int kind, int icon, String name, boolean enabled) {
        this.kind = kind;
        this.icon = icon;
        this.name = name;
        this.enabled = enabled;
    }

    public int getKind() {
        return kind;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
