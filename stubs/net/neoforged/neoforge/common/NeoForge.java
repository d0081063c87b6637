// Stand-in for the host's net.neoforged.neoforge.common.NeoForge: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

/** Holds the game event bus (real net.neoforged:bus); mod-bus events may not be posted on it. */
public class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType + " is a mod-bus event and may not be used on the game bus");
                }
            })
            .build();

    private NeoForge() {
    }
}
