// Stand-in for the host's net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Mod-bus event: mods register their chunk ticket controllers. */
public class RegisterTicketControllersEvent extends Event implements IModBusEvent {
    private final List<TicketController> controllers = new ArrayList<>();

    public void register(TicketController controller) {
        for (TicketController c : controllers) {
            if (c.id().equals(controller.id())) {
                throw new IllegalArgumentException("Duplicate ticket controller " + controller.id());
            }
        }
        controllers.add(controller);
    }

    /** The controllers registered so far. */
    public List<TicketController> getControllers() {
        return Collections.unmodifiableList(controllers);
    }
}
