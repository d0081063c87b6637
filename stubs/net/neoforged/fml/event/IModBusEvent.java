// Stand-in for the host's net.neoforged.fml.event.IModBusEvent: a plain replacement written from the mod's calls.
package net.neoforged.fml.event;

/** Marks an event that is posted on the mod bus rather than the game bus. */
public interface IModBusEvent {
}
