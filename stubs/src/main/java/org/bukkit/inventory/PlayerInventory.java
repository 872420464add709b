// Stand-in for a player's inventory: how many of each item type.
package org.bukkit.inventory;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

public class PlayerInventory {
    public final Map<Material, Integer> items = new EnumMap<>(Material.class);

    public boolean contains(Material type, int amount) {
        return items.getOrDefault(type, 0) >= amount;
    }

    /**
     * Unlike Bukkit, this adds without stack limits and returns no map of leftovers.
     */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) items.merge(stack.getType(), stack.getAmount(), Integer::sum);
    }

    public void removeItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = items.getOrDefault(stack.getType(), 0) - stack.getAmount();
            if (left > 0) items.put(stack.getType(), left);
            else items.remove(stack.getType());
        }
    }
}
