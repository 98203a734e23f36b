// Stand-in for the server's API: a potion effect, its duration in ticks and its amplifier.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType type, int duration, int amplifier) {
}
