// Stand-in for the server's API: a player's inventory.
package org.bukkit.inventory;

public interface PlayerInventory {

    void addItem(ItemStack... items);
}
