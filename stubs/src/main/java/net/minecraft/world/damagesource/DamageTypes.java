// Stand-in for Minecraft's DamageTypes (host; not rebuilt): the 17 keys the mod names, each its own
// key under its field name, plus a plain mob attack for runs.
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DamageTypes {
    /**
     * Minecraft's DamageTypes has no such list; it must stay above the keys because static fields
     * initialize in order and key() appends to it, and Level registers exactly these keys.
     */
    public static final List<ResourceKey<DamageType>> ALL = new ArrayList<>();
    public static final ResourceKey<DamageType> f_268585_ = key("f_268585_");
    public static final ResourceKey<DamageType> f_268631_ = key("f_268631_");
    public static final ResourceKey<DamageType> f_268546_ = key("f_268546_");
    public static final ResourceKey<DamageType> f_268724_ = key("f_268724_");
    public static final ResourceKey<DamageType> f_268722_ = key("f_268722_");
    public static final ResourceKey<DamageType> f_268650_ = key("f_268650_");
    public static final ResourceKey<DamageType> f_268434_ = key("f_268434_");
    public static final ResourceKey<DamageType> f_268576_ = key("f_268576_");
    public static final ResourceKey<DamageType> f_268612_ = key("f_268612_");
    public static final ResourceKey<DamageType> f_268669_ = key("f_268669_");
    public static final ResourceKey<DamageType> f_268441_ = key("f_268441_");
    public static final ResourceKey<DamageType> f_268469_ = key("f_268469_");
    public static final ResourceKey<DamageType> f_268613_ = key("f_268613_");
    public static final ResourceKey<DamageType> f_268513_ = key("f_268513_");
    public static final ResourceKey<DamageType> f_268659_ = key("f_268659_");
    public static final ResourceKey<DamageType> f_268526_ = key("f_268526_");
    public static final ResourceKey<DamageType> f_286973_ = key("f_286973_");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");

    private static ResourceKey<DamageType> key(String name) {
        ResourceKey<DamageType> key = ResourceKey.create(Registries.f_268580_, ResourceLocation.parse(name));
        ALL.add(key);
        return key;
    }
}
