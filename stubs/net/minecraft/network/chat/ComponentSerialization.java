// Stand-in for the host's net.minecraft.network.chat.ComponentSerialization: a plain replacement written from the mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Codecs of components, in the JSON text shape ({"text"|"translate","with","fallback", style keys, "extra"};
 * a plain string reads as literal text), converted into whatever format the ops write.
 */
public final class ComponentSerialization {
    /**
     * Decoding converts the input to JSON and reads it with fromJson, and encoding converts the
     * toJson output; the prefix passed to encode is ignored here, whereas a Minecraft codec merges
     * its output into that prefix.
     */
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            try {
                return DataResult.success(Pair.of(fromJson(ops.convertTo(JsonOps.INSTANCE, input)), ops.empty()));
            } catch (RuntimeException e) {
                return DataResult.error(() -> "Not a component: " + input + " (" + e.getMessage() + ")");
            }
        }

        @Override
        public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) {
            return DataResult.success(JsonOps.INSTANCE.convertTo(ops, toJson(input)));
        }
    };
    /**
     * Here this is the same structured codec as CODEC; Minecraft's flattened codec stores the
     * component as a JSON string instead.
     */
    public static final Codec<Component> FLATTENED_CODEC = CODEC;
    /**
     * The component is sent as a JSON string of at most 262144 characters, where Minecraft sends
     * it as NBT; a string that does not parse as a component throws on read.
     */
    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (buf, c) -> FriendlyByteBuf.writeUtf(buf, write(c), 262144),
            buf -> read(FriendlyByteBuf.readUtf(buf, 262144)).getOrThrow());

    private ComponentSerialization() {
    }

    private static DataResult<Component> read(String json) {
        try {
            return DataResult.success(fromJson(JsonParser.parseString(json)));
        } catch (RuntimeException e) {
            return DataResult.error(() -> "Not a component: " + json + " (" + e.getMessage() + ")");
        }
    }

    private static String write(Component c) {
        return toJson(c).toString();
    }

    public static JsonElement toJson(Component c) {
        JsonObject o = new JsonObject();
        ComponentContents contents = c.getContents();
        if (contents instanceof TranslatableContents t) {
            o.addProperty("translate", t.getKey());
            if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
            if (t.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : t.getArgs()) {
                    if (arg instanceof Component ac) with.add(toJson(ac));
                    else if (arg instanceof Number n) with.add(n);
                    else if (arg instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(arg));
                }
                o.add("with", with);
            }
        } else if (contents instanceof PlainTextContents p) {
            o.addProperty("text", p.text());
        } else {
            StringBuilder sb = new StringBuilder();
            contents.appendText(sb);
            o.addProperty("text", sb.toString());
        }
        // Only the colour and the five flags are written; Minecraft also writes the font,
        // insertion, click and hover events, which this style does not hold.
        Style s = c.getStyle();
        if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
        if (s.isBold()) o.addProperty("bold", true);
        if (s.isItalic()) o.addProperty("italic", true);
        if (s.isUnderlined()) o.addProperty("underlined", true);
        if (s.isStrikethrough()) o.addProperty("strikethrough", true);
        if (s.isObfuscated()) o.addProperty("obfuscated", true);
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sib : c.getSiblings()) extra.add(toJson(sib));
            o.add("extra", extra);
        }
        return o;
    }

    private static boolean flag(JsonElement e) {
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : Boolean.parseBoolean(p.getAsString());
    }

    public static MutableComponent fromJson(JsonElement e) {
        if (e.isJsonPrimitive()) return Component.literal(e.getAsString());
        if (e.isJsonArray()) {
            // A JSON array becomes an empty component with every element appended. Minecraft
            // instead takes the first element as the parent and appends the rest, so that first
            // element's style reaches the others.
            MutableComponent out = Component.empty();
            for (JsonElement part : e.getAsJsonArray()) out.append(fromJson(part));
            return out;
        }
        JsonObject o = e.getAsJsonObject();
        MutableComponent c;
        if (o.has("translate")) {
            Object[] args = new Object[0];
            if (o.has("with")) {
                JsonArray with = o.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < with.size(); i++) {
                    JsonElement a = with.get(i);
                    if (a instanceof JsonPrimitive p) {
                        args[i] = p.isNumber() ? p.getAsNumber() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
                    } else {
                        args[i] = fromJson(a);
                    }
                }
            }
            String fallback = o.has("fallback") ? o.get("fallback").getAsString() : null;
            c = MutableComponent.create(new TranslatableContents(o.get("translate").getAsString(), fallback, args));
        } else {
            c = Component.literal(o.has("text") ? o.get("text").getAsString() : "");
        }
        Style s = Style.EMPTY;
        if (o.has("color")) {
            String color = o.get("color").getAsString();
            ChatFormatting f = ChatFormatting.getByName(color);
            s = f != null ? s.withColor(f) : s.withColor(Integer.parseInt(color.substring(1), 16));
        }
        if (o.has("bold")) s = s.withBold(flag(o.get("bold")));
        if (o.has("italic")) s = s.withItalic(flag(o.get("italic")));
        if (o.has("underlined")) s = s.withUnderlined(flag(o.get("underlined")));
        if (o.has("strikethrough")) s = s.withStrikethrough(flag(o.get("strikethrough")));
        if (o.has("obfuscated")) s = s.withObfuscated(flag(o.get("obfuscated")));
        c.setStyle(s);
        if (o.has("extra")) for (JsonElement part : o.getAsJsonArray("extra")) c.append(fromJson(part));
        return c;
    }
}
