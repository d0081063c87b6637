// Stand-in for the host's net.minecraft.advancements.DisplayInfo: a plain replacement written from the mod's calls.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** How an advancement shows: icon, title, description, background, frame and its three flags. */
public record DisplayInfo(ItemStack icon, Component title, Component description, Optional<ResourceLocation> background,
                          AdvancementType type, boolean showToast, boolean announceChat, boolean hidden) {

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        if (icon.isEmpty()) {
            JsonObject air = new JsonObject();
            air.addProperty("id", "minecraft:air");
            json.add("icon", air);
        } else {
            json.add("icon", ItemStack.CODEC.encodeStart(JsonOps.INSTANCE, icon).getOrThrow());
        }
        json.add("title", componentJson(title));
        json.add("description", componentJson(description));
        background.ifPresent(b -> json.addProperty("background", b.toString()));
        json.addProperty("frame", type.getSerializedName());
        json.addProperty("show_toast", showToast);
        json.addProperty("announce_to_chat", announceChat);
        json.addProperty("hidden", hidden);
        return json;
    }

    /** A translatable text is written by its key, any other by its plain text. */
    static JsonElement componentJson(Component c) {
        JsonObject json = new JsonObject();
        if (c.getContents() instanceof TranslatableContents t) json.addProperty("translate", t.getKey());
        else json.addProperty("text", c.getString());
        return json;
    }
}
