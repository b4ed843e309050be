// Stand-in for the Curios API's ICuriosItemHandler (outside library; small working replacement): an
// entity's curio slots, by slot identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new TreeMap<>();

    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }

    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        curios.computeIfAbsent(identifier, id -> new ICurioStacksHandler()).getStacks().setStackInSlot(index, stack);
    }
}
