// Stand-in for the server's API: a point in a world.
package org.bukkit;

public final class Location {

    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public void setY(double y) { this.y = y; }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    /**
     * Only the coordinates, unlike Bukkit, whose text also gives the world, pitch and yaw.
     */
    @Override
    public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
