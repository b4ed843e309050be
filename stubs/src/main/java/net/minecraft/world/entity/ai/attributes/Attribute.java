// Stand-in for Minecraft's Attribute (host; not rebuilt).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    public Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public String m_22087_() {
        return descriptionId;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /**
     * Ignores the flag, while Minecraft stores it to decide whether the attribute syncs to
     * clients.
     */
    public Attribute m_22084_(boolean syncable) {
        return this;
    }

    public double sanitize(double value) {
        return value;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
