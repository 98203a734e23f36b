// Stand-in for the server's API: the effects and power that a firework carries.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

public final class FireworkMeta {

    private final List<FireworkEffect> effects = new ArrayList<>();
    private int power;

    public void addEffect(FireworkEffect effect) { effects.add(effect); }

    public void setPower(int power) { this.power = power; }

    @Override
    public String toString() { return "effects " + effects + ", power " + power; }
}
