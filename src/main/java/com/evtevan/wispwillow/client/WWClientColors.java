/*
 * Registers client color and model hooks for the mod. Sigil blocks are tinted from their COLOR dye
 * property, and colored chalks from their own dye. Omni chalk cycles through hues by wall-clock
 * time, and the fluxia bucket copies the plain bucket's tint on its non-fluid layers. Models with
 * the mod's "cable" path are wrapped in FacadeCableModel after baking.
 */
package com.evtevan.wispwillow.client;

import com.evtevan.wispwillow.blocks.SigilBlock;
import com.evtevan.wispwillow.client.model.FacadeCableModel;
import com.evtevan.wispwillow.items.ChalkItem;
import com.evtevan.wispwillow.registry.BlockRegistry;
import com.evtevan.wispwillow.registry.ItemRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

@EventBusSubscriber(modid = "wispwillow", value = Dist.CLIENT)
public final class WWClientColors {
    /**
     * One full hue cycle every 2600 ms.
     */
    private static final float RAINBOW_PERIOD = 2600.0f; // ms for one hue cycle

    @SubscribeEvent
    public static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // Every baked model whose id is in the "wispwillow" namespace with the path "cable" is
        // wrapped in FacadeCableModel, whatever its variant; all other models are returned
        // unchanged.
        event.getModels().replaceAll((loc, model) -> {
            ResourceLocation id = loc.id();

            if (id.getNamespace().equals("wispwillow") && id.getPath().equals("cable")) {
                return new FacadeCableModel(model);
            }

            return model;
        });
    }
    // ---------------------------------------------------------------------
    //  Blocks: tint the Sigil block to match its dye COLOR
    // ---------------------------------------------------------------------
    @SubscribeEvent
    public static void blocks(RegisterColorHandlersEvent.Block e) {
        e.getBlockColors().register((state, lvl, pos, tintIndex) -> {
            // A negative tint index or a null state gets opaque white, which leaves the texture
            // untinted.
            if (tintIndex < 0 || state == null) return 0xFFFFFFFF; // no tint
            // States without COLOR stay white; otherwise the dye's text color is made opaque by
            // setting alpha to 255.
            if (!state.hasProperty(SigilBlock.COLOR)) return 0xFFFFFFFF;
            DyeColor c = state.getValue(SigilBlock.COLOR);
            return 0xFF000000 | c.getTextColor(); // ARGB (A=255)
        }, BlockRegistry.SIGIL.get());
    }

    // ---------------------------------------------------------------------
    //  Items: rainbow for the Omni Chalk; simple tints for other items
    // ---------------------------------------------------------------------
    @SubscribeEvent
    public static void items(RegisterColorHandlersEvent.Item e) {

        // Rainbow Omni Chalk
        e.getItemColors().register((stack, tintIndex) -> {
            // Only layer 0 is tinted; other layers stay white.
            if (tintIndex != 0) return 0xFFFFFFFF;
            // Ignore 'stack'—client cares only about time and layer
            float hue = (System.currentTimeMillis() % (long) RAINBOW_PERIOD) / RAINBOW_PERIOD;
            // Example: when the time modulo 2600 is 1300, the hue is 0.5. Saturation 0.85 and
            // value 1.0 keep the color bright, and alpha is forced to 255.
            int argb = Mth.hsvToRgb(hue, 0.85f, 1.0f);
            return 0xFF000000 | argb;
        }, ItemRegistry.OMNI_CHALK.get());

        // Color chalks: color matches their dye (tint layer 0)
        ItemRegistry.CHALK.values().forEach(ro ->
                e.getItemColors().register((stack, tintIndex) -> {
                    // One handler is registered per chalk entry. It reads the color from the
                    // stack's ChalkItem, so it is not tied to the entry it was registered for.
                    if (tintIndex != 0) return 0xFFFFFFFF;
                    var item = stack.getItem();
                    if (item instanceof ChalkItem ci) {
                        return 0xFF000000 | ci.getColor().getTextColor();
                    }
                    return 0xFFFFFFFF;
                }, ro.get())
        );

        // Fluxia bucket: layer 1 untinted, other layers use the plain bucket's color
        e.register((stack, tintIndex) -> {
            // Layer 1 stays white; every other layer takes the color a plain bucket would get at
            // layer 0.
            if (tintIndex == 1)
                return 0xFFFFFFFF;
            return e.getItemColors().getColor(new ItemStack(Items.BUCKET), 0);
        }, ItemRegistry.FLUXIA_FLUID_BUCKET.get());

    }

}
