// Stand-in for the host's net.minecraft.world.entity.MobSpawnType: a plain replacement written from the mod's calls.
package net.minecraft.world.entity;

/** Why a mob is being spawned. */
public enum MobSpawnType {
    NATURAL,
    CHUNK_GENERATION,
    SPAWNER,
    STRUCTURE,
    BREEDING,
    MOB_SUMMONED,
    JOCKEY,
    EVENT,
    CONVERSION,
    REINFORCEMENT,
    TRIGGERED,
    BUCKET,
    SPAWN_EGG,
    COMMAND,
    DISPENSER,
    PATROL
}
