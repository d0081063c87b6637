// Stand-in for the host's net.neoforged.neoforge.fluids.capability.IFluidHandler: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.fluids.capability;

import net.neoforged.neoforge.fluids.FluidStack;

/** Something holding fluid in tanks that can be filled and drained. */
public interface IFluidHandler {
    /** Whether a fill/drain really happens or is only computed. */
    enum FluidAction {
        EXECUTE,
        SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }

        public boolean simulate() {
            return this == SIMULATE;
        }
    }

    int getTanks();

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    /** Answers how much of the resource was (or would be) filled. */
    int fill(FluidStack resource, FluidAction action);

    /** Drains fluid matching the resource, up to its amount. */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** Drains any fluid, up to maxDrain. */
    FluidStack drain(int maxDrain, FluidAction action);
}
