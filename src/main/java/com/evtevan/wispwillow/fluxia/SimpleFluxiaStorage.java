/*
 * Holds a bounded integer flux amount with per-call insert and extract limits and a regen rate,
 * and converts it to and from DFU codecs, network buffers and NBT. The constructor, both codecs
 * and load raise capacity and rates to at least 1 and regen to at least 0, and flux is clamped
 * into 0..capacity only after capacity is known.
 */
package com.evtevan.wispwillow.fluxia;

import net.minecraft.nbt.CompoundTag;

public class SimpleFluxiaStorage implements IFluxiaStorage {
    /**
     * Kept within 0..max by set, load, insert and extract.
     */
    protected int flux;
    protected int max;
    protected int inRate;
    protected int outRate;
    protected int regen; // per second when attached

    /**
     * Decodes through the constructor and then set, so decoded values get the same floors and flux
     * is clamped to the decoded cap.
     */
    public static final com.mojang.serialization.Codec<SimpleFluxiaStorage> CODEC = com.mojang.serialization.codecs.RecordCodecBuilder.create(i -> i.group(
            com.mojang.serialization.Codec.INT.fieldOf("flux").forGetter(SimpleFluxiaStorage::amount),
            com.mojang.serialization.Codec.INT.fieldOf("cap").forGetter(SimpleFluxiaStorage::capacity),
            com.mojang.serialization.Codec.INT.fieldOf("in").forGetter(SimpleFluxiaStorage::inRate),
            com.mojang.serialization.Codec.INT.fieldOf("out").forGetter(SimpleFluxiaStorage::outRate),
            com.mojang.serialization.Codec.INT.fieldOf("regen").forGetter(SimpleFluxiaStorage::regen)
    ).apply(i, (flux, cap, in, out, regen) -> {
        SimpleFluxiaStorage s = new SimpleFluxiaStorage(cap, in, out, regen);
        s.set(flux);
        return s;
    }));

    /**
     * Same five fields as CODEC, written as VarInts in this order; decoding reads them back in the
     * same order.
     */
    public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, SimpleFluxiaStorage> STREAM_CODEC = net.minecraft.network.codec.StreamCodec.composite(
            net.minecraft.network.codec.ByteBufCodecs.VAR_INT, SimpleFluxiaStorage::amount,
            net.minecraft.network.codec.ByteBufCodecs.VAR_INT, SimpleFluxiaStorage::capacity,
            net.minecraft.network.codec.ByteBufCodecs.VAR_INT, SimpleFluxiaStorage::inRate,
            net.minecraft.network.codec.ByteBufCodecs.VAR_INT, SimpleFluxiaStorage::outRate,
            net.minecraft.network.codec.ByteBufCodecs.VAR_INT, SimpleFluxiaStorage::regen,
            (flux, cap, in, out, regen) -> {
                SimpleFluxiaStorage s = new SimpleFluxiaStorage(cap, in, out, regen);
                s.set(flux);
                return s;
            }
    );

    /**
     * Flux starts at 0.
     */
    public SimpleFluxiaStorage(int capacity, int perTickIn, int perTickOut, int regen) {
        this.max = Math.max(1, capacity);
        this.inRate = Math.max(1, perTickIn);
        this.outRate = Math.max(1, perTickOut);
        this.regen = Math.max(0, regen);
    }

    /**
     * Adds the smallest of inRate, the request and the free space; e.g. max 100, flux 90, inRate
     * 20, request 50 gives min(20, min(50, 10)) = 10, and with sim true it only reports that
     * number.
     */
    @Override public int insert(int amount, boolean sim) {
        if (amount <= 0) return 0; int can = Math.min(inRate, Math.min(amount, max - flux));
        if (!sim) flux += can; return can; }
    /**
     * Mirrors insert, bounded by outRate and the current flux instead of free space.
     */
    @Override public int extract(int amount, boolean sim) {
        if (amount <= 0) return 0; int can = Math.min(outRate, Math.min(amount, flux));
        if (!sim) flux -= can; return can; }
    @Override public int amount() { return flux; }
    @Override public int capacity() { return max; }

    @Override
    public int canAcceptPerTick() {
        return inRate;
    }

    @Override
    public int canOutputPerTick() {
        return outRate;
    }

    public void set(int v) { flux = Math.max(0, Math.min(v, max)); }
    public int inRate() { return inRate; }
    public int outRate() { return outRate; }
    public int regen() { return regen; }

    /**
     * Sets the regeneration rate.
     * @param regen new regen amount per second
     */
    public void setRegen(int regen) {
        this.regen = regen;
    }

    /**
     * @param flux The new flux amount
     */
    public void setFlux(int flux) {
        this.flux = flux;
    }

    /**
     * @param max The new max flux amount
     */
    public void setMax(int max) {
        this.max = max;
    }

    public CompoundTag save(CompoundTag tag) {
        // Keys match the CODEC field names.
        tag.putInt("flux", flux); tag.putInt("cap", max); tag.putInt("in", inRate); tag.putInt("out", outRate); tag.putInt("regen", regen); return tag;
    }
    public void load(CompoundTag tag) {
        // Capacity is read before flux so the flux clamp uses the loaded capacity; missing keys
        // read as 0 and are raised to the floors.
        this.max = Math.max(1, tag.getInt("cap"));
        this.inRate = Math.max(1, tag.getInt("in"));
        this.outRate = Math.max(1, tag.getInt("out"));
        this.regen = Math.max(0, tag.getInt("regen"));
        this.flux = Math.max(0, Math.min(tag.getInt("flux"), max));
    }
}
