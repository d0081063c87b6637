// Stand-in for the host's com.mojang.datafixers.util.Unit: a plain replacement written from the mod's calls.
package com.mojang.datafixers.util;

public enum Unit {
    INSTANCE
}
