// Stand-in for the Curios API (outside library; small working replacement): an item is a curio when an
// item tag curios:<slot> holds it, and those tags are its slots.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Slots come from curios-namespace item tags holding the stack's item, sorted by tag path;
 * getCurio returns a bare ICurio whenever any exists; each entity's inventory is created once,
 * held weakly.
 */
public class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static Map<String, ISlotType> getItemStackSlots(ItemStack stack) {
        Map<String, ISlotType> slots = new TreeMap<>();
        Item item = stack.m_41720_();
        for (Map.Entry<ResourceLocation, Set<Item>> tag : ForgeRegistries.ITEMS.tags().getTags().entrySet()) {
            if (tag.getKey().m_135827_().equals("curios") && tag.getValue().contains(item)) {
                String slot = tag.getKey().m_135815_();
                slots.put(slot, () -> slot);
            }
        }
        return slots;
    }

    public static LazyOptional<ICurio> getCurio(ItemStack stack) {
        return getItemStackSlots(stack).isEmpty() ? LazyOptional.empty() : LazyOptional.of(new ICurio() {});
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return LazyOptional.of(INVENTORIES.computeIfAbsent(entity, e -> new ICuriosItemHandler()));
    }
}
