// Stand-in for the host's vazkii.patchouli.api.PatchouliAPI: a plain replacement written from the mod's calls.
package vazkii.patchouli.api;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Patchouli's entry point. Patchouli itself (its book item) is not part of the stand-in, so the API answers as
 * Patchouli's own API does when Patchouli is absent: the book stack is empty.
 */
public class PatchouliAPI {
    private static final IPatchouliAPI INSTANCE = book -> ItemStack.EMPTY;

    public static IPatchouliAPI get() {
        return INSTANCE;
    }

    public interface IPatchouliAPI {
        ItemStack getBookStack(ResourceLocation book);
    }
}
