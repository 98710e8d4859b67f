package com.belberio.equalizerplus.views;

/**
 * Top or bottom edge, identified by an integer value.
 */
public enum Edge {

    TOP(0),
    BOTTOM(1),
    ;

    protected int value;

    Edge(int i) {
        value = i;
    }

    /**
     * fromValue(1) gives BOTTOM; any value other than 0 or 1 throws IllegalArgumentException.
     */
    public static Edge fromValue(int value) {
        for (Edge edge : Edge.values()) {
            if (edge.value == value) {
                return edge;
            }
        }
        throw new IllegalArgumentException();
    }
}
