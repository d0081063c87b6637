// Stand-in for the host's com.mojang.blaze3d.platform.Window: a plain replacement written from the mod's calls.
package com.mojang.blaze3d.platform;

/** The game window's size. There is no real window: the size is fixed unless a test sets it. */
public final class Window {
    private int width = 854;
    private int height = 480;
    private int guiScale = 2;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }

    public long getWindow() {
        return 0L;
    }

    /** Stand-in hook: sets the window size in pixels and the gui scale. */
    public void setSize(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }
}
