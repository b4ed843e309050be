package com.mivitec.gearupgrades.Utils;

public class GKW {
    private GKW() {
        // Prevent instantiation
    }

    /**
     * NBT keys; GEAR_UPGRADES names the compound that holds the others, and MASTERY is read from
     * the material stack's own tag.
     */
    public static class Tags {
        public static final String GEAR_UPGRADES = "GearUpgrades";
        public static final String PROFICIENCY = "Proficiency";
        public static final String REFINEMENTS = "Refinements";
        public static final String CAPACITY = "BonusCapacity";
        public static final String MASTERY = "Mastery";
    }
}
