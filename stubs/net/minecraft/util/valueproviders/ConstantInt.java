// Stand-in for the host's net.minecraft.util.valueproviders.ConstantInt: a plain replacement written from the mod's calls.
package net.minecraft.util.valueproviders;

/** The same int every time. */
public class ConstantInt extends IntProvider {
    private final int value;

    private ConstantInt(int value) {
        this.value = value;
    }

    public static ConstantInt of(int value) {
        return new ConstantInt(value);
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getMinValue() {
        return value;
    }

    @Override
    public int getMaxValue() {
        return value;
    }
}
