// Stand-in for the host's net.neoforged.neoforge.client.event.ClientTickEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Game-bus events around each client tick. */
public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    /** Posted before the client tick. */
    public static class Pre extends ClientTickEvent {
        public Pre() {
        }
    }

    /** Posted after the client tick. */
    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
