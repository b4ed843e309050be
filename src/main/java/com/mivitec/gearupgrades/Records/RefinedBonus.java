/*
 * Holds one attribute bonus read from data: the attribute id (under the key "property"), an
 * amount, a modifier operation and a list of slot names. getAttribute looks the id up in the Forge
 * attribute registry on each call and may return null when nothing is registered under it.
 */
package com.mivitec.gearupgrades.Records;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public record RefinedBonus(ResourceLocation attributeId, double amount, AttributeModifier.Operation operation, List<String> slots){

    @Nullable
    public Attribute getAttribute(){
        return ForgeRegistries.ATTRIBUTES.getValue(this.attributeId);
    }

    public static final Codec<RefinedBonus> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
                ResourceLocation.f_135803_.fieldOf("property").forGetter(RefinedBonus::attributeId),
                Codec.DOUBLE.fieldOf("amount").forGetter(RefinedBonus::amount),
                Codec.STRING
                        .xmap(s -> AttributeModifier.Operation.valueOf(s.toUpperCase(Locale.ROOT)), Enum::name)
                        .fieldOf("operation")
                        .forGetter(RefinedBonus::operation),
                Codec.list(Codec.STRING).optionalFieldOf("slots",
                        List.of("minecraft:mainhand")
                ).forGetter(RefinedBonus::slots)
        ).apply(instance, RefinedBonus::new)
    );
}
