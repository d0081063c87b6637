// Stand-in for the host's net.minecraft.world.entity.MobCategory: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

/** The spawn category of an entity type. */
public enum MobCategory {
    MONSTER("monster", true),
    CREATURE("creature", true),
    AMBIENT("ambient", false),
    AXOLOTLS("axolotls", false),
    UNDERGROUND_WATER_CREATURE("underground_water_creature", false),
    WATER_CREATURE("water_creature", false),
    WATER_AMBIENT("water_ambient", false),
    MISC("misc", true);

    private final String name;
    private final boolean persistent;

    MobCategory(String name, boolean persistent) {
        this.name = name;
        this.persistent = persistent;
    }

    public String getName() {
        return name;
    }

    public String getSerializedName() {
        return name;
    }
}
