// Stand-in for the Curios API's IDynamicStackHandler (outside library; small working replacement).
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class IDynamicStackHandler {
    final List<ItemStack> stacks = new ArrayList<>();

    public ItemStack getStackInSlot(int index) {
        return stacks.get(index);
    }

    public void setStackInSlot(int index, ItemStack stack) {
        while (stacks.size() <= index) stacks.add(ItemStack.f_41583_);
        stacks.set(index, stack);
    }
}
