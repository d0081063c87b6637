// Stand-in for the host's net.minecraft.network.syncher.SyncedDataHolder: a plain replacement written from the mod's calls.
package net.minecraft.network.syncher;

/** Something that owns a {@link SynchedEntityData} and hears when a value changes. */
public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
