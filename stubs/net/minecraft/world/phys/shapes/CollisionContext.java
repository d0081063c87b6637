// Stand-in for the host's net.minecraft.world.phys.shapes.CollisionContext: a plain replacement written from the mod's calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who a shape is asked for; the stand-in only knows "nobody" or an entity. */
public interface CollisionContext {
    static CollisionContext empty() {
        return Holder.EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return () -> entity;
    }

    /** The entity the shape is asked for, or null. */
    Entity getEntity();

    final class Holder {
        static final CollisionContext EMPTY = () -> null;

        private Holder() {
        }
    }
}
