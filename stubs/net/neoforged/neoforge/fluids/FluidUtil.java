// Stand-in for the host's net.neoforged.neoforge.fluids.FluidUtil: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** Helpers moving fluid between containers (buckets...) and fluid handlers. */
public final class FluidUtil {
    private FluidUtil() {
    }

    /**
     * The fluid handler of a stack: the item's registered capability, else, for buckets, a
     * bucket view (NeoForge gives every bucket one).
     */
    public static Optional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        IFluidHandlerItem handler = Capabilities.FluidHandler.ITEM.getCapability(stack, null);
        if (handler == null && stack.getItem() instanceof BucketItem) {
            handler = new BucketHandler(stack);
        }
        return Optional.ofNullable(handler);
    }

    /** The fluid the stack holds, if any (what a full drain would give). */
    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        if (container.isEmpty()) {
            return Optional.empty();
        }
        return getFluidHandler(container.copyWithCount(1))
                .map(handler -> handler.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE));
    }

    /**
     * Moves fluid between the held container and the handler: empties a full container into the
     * handler, else fills an empty container from it. The used container is replaced by the result
     * (one of a stack: the rest stays and the result goes to the inventory or is dropped).
     */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack held = player.getItemInHand(hand);
        if (held.isEmpty()) {
            return false;
        }
        ItemStack result = tryEmptyContainer(held, handler, Integer.MAX_VALUE);
        if (result == null) {
            result = tryFillContainer(held, handler, Integer.MAX_VALUE);
        }
        if (result == null) {
            return false;
        }
        if (!player.isCreative()) {
            if (held.getCount() == 1) {
                player.setItemInHand(hand, result);
            } else {
                held.shrink(1);
                if (!player.getInventory().add(result)) {
                    player.drop(result, false);
                }
            }
        }
        return true;
    }

    /** Empties one container into the handler; answers the emptied container, or null if nothing moved. */
    private static ItemStack tryEmptyContainer(ItemStack container, IFluidHandler target, int maxAmount) {
        IFluidHandlerItem source = getFluidHandler(container.copyWithCount(1)).orElse(null);
        if (source == null) {
            return null;
        }
        FluidStack moved = transfer(source, target, maxAmount);
        return moved.isEmpty() ? null : source.getContainer();
    }

    /** Fills one container from the handler; answers the filled container, or null if nothing moved. */
    private static ItemStack tryFillContainer(ItemStack container, IFluidHandler source, int maxAmount) {
        IFluidHandlerItem target = getFluidHandler(container.copyWithCount(1)).orElse(null);
        if (target == null) {
            return null;
        }
        FluidStack moved = transfer(source, target, maxAmount);
        return moved.isEmpty() ? null : target.getContainer();
    }

    private static FluidStack transfer(IFluidHandler source, IFluidHandler target, int maxAmount) {
        FluidStack drainable = source.drain(maxAmount, IFluidHandler.FluidAction.SIMULATE);
        if (drainable.isEmpty()) {
            return FluidStack.EMPTY;
        }
        int fillable = target.fill(drainable.copy(), IFluidHandler.FluidAction.SIMULATE);
        if (fillable <= 0) {
            return FluidStack.EMPTY;
        }
        FluidStack check = source.drain(drainable.copyWithAmount(fillable), IFluidHandler.FluidAction.SIMULATE);
        if (check.isEmpty() || target.fill(check.copy(), IFluidHandler.FluidAction.SIMULATE) < check.getAmount()) {
            return FluidStack.EMPTY;
        }
        FluidStack drained = source.drain(check, IFluidHandler.FluidAction.EXECUTE);
        target.fill(drained.copy(), IFluidHandler.FluidAction.EXECUTE);
        return drained;
    }

    /** A bucket seen as a fluid handler: holds exactly one bucket (1000 mB) of its fluid, or nothing. */
    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) {
            this.container = container;
        }

        private Fluid fluid() {
            return container.getItem() instanceof BucketItem bucket ? bucket.content : Fluids.EMPTY;
        }

        private FluidStack getFluid() {
            Fluid fluid = fluid();
            return fluid == Fluids.EMPTY ? FluidStack.EMPTY : new FluidStack(fluid, FluidType.BUCKET_VOLUME);
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            return FluidType.BUCKET_VOLUME;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return true;
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (container.getCount() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME
                    || !container.is(Items.BUCKET) || !getFluid().isEmpty()) {
                return 0;
            }
            ItemStack filled = new ItemStack(resource.getFluid().getBucket());
            if (filled.isEmpty()) {
                return 0;
            }
            if (action.execute()) {
                container = filled;
            }
            return FluidType.BUCKET_VOLUME;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(resource, getFluid())) {
                return FluidStack.EMPTY;
            }
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            if (container.getCount() != 1 || maxDrain < FluidType.BUCKET_VOLUME) {
                return FluidStack.EMPTY;
            }
            FluidStack fluid = getFluid();
            if (!fluid.isEmpty() && action.execute()) {
                container = new ItemStack(Items.BUCKET);
            }
            return fluid;
        }
    }
}
