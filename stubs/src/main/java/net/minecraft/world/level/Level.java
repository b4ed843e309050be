// Stand-in for Minecraft's Level (host; not rebuilt): its registries hold every damage type.
package net.minecraft.world.level;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class Level {
    private final RegistryAccess registryAccess = new RegistryAccess();

    public Level() {
        Registry<DamageType> damageTypes = new Registry<>(Registries.f_268580_);
        // Message ids here are the key paths, while Minecraft reads each type's message id from
        // data.
        DamageTypes.ALL.forEach(key -> damageTypes.register(key.location(), new DamageType(key.location().m_135815_())));
        registryAccess.add(damageTypes);
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }
}
