/*
 * Pairs a list of item targets, each parsed by SlotTarget.CODEC from the required "items" array,
 * with the required "max_slots" count.
 */
package com.mivitec.gearupgrades.Records;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public record SlotData(List<SlotTarget> targets, int maxSlots) {
    public static final Codec<SlotData> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
                SlotTarget.CODEC.listOf().fieldOf("items").forGetter(SlotData::targets),
                Codec.INT.fieldOf("max_slots").forGetter(SlotData::maxSlots)
        ).apply(instance, SlotData::new)
    );
}
