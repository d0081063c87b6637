// Stand-in for the host's net.minecraft.client.gui.components.EditBox: a plain replacement written from the mod's calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. It holds its text, cursor and selection; typed characters are inserted
 * while it is focused, and every change of the text is reported to the responder.
 */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean isEditable = true;
    private int cursorPos;
    private int highlightPos;
    @Nullable
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        this.value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public String getValue() {
        return value;
    }

    public void insertText(String text) {
        int start = Math.min(cursorPos, highlightPos);
        int end = Math.max(cursorPos, highlightPos);
        int room = maxLength - value.length() - (start - end);
        if (room <= 0) return;
        StringBuilder clean = new StringBuilder();
        for (char c : text.toCharArray()) if (isAllowed(c)) clean.append(c);
        String insert = clean.length() > room ? clean.substring(0, room) : clean.toString();
        String next = new StringBuilder(value).replace(start, end, insert).toString();
        if (!filter.test(next)) return;
        value = next;
        setCursorPosition(start + insert.length());
        setHighlightPos(cursorPos);
        onValueChange(value);
    }

    public void deleteChars(int num) {
        if (value.isEmpty()) return;
        if (highlightPos != cursorPos) {
            insertText("");
            return;
        }
        int target = Math.max(0, Math.min(value.length(), cursorPos + num));
        int start = Math.min(target, cursorPos);
        int end = Math.max(target, cursorPos);
        if (start == end) return;
        String next = new StringBuilder(value).delete(start, end).toString();
        if (!filter.test(next)) return;
        value = next;
        moveCursorTo(start, false);
        onValueChange(value);
    }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    private static boolean isAllowed(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    public boolean canConsumeInput() {
        return visible && isFocused() && isEditable;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (isAllowed(codePoint)) {
            if (isEditable) insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these six keys are handled and modifiers are ignored here. The game's box also
        // handles select-all, copy, cut and paste, word-wise moves and deletes, and Shift to
        // extend the selection.
        switch (keyCode) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 262 -> moveCursorTo(cursorPos + 1, false);
            case 263 -> moveCursorTo(cursorPos - 1, false);
            case 268 -> moveCursorToStart(false);
            case 269 -> moveCursorToEnd(false);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The box gains focus, but the cursor stays where it was; the game's box moves the cursor
        // to the clicked character.
        if (!isMouseOver(mouseX, mouseY) || !visible) return false;
        setFocused(true);
        return true;
    }

    public void moveCursorTo(int pos, boolean extendSelection) {
        setCursorPosition(pos);
        if (!extendSelection) setHighlightPos(cursorPos);
    }

    public void moveCursorToStart(boolean extendSelection) {
        moveCursorTo(0, extendSelection);
    }

    public void moveCursorToEnd(boolean extendSelection) {
        moveCursorTo(value.length(), extendSelection);
    }

    public void setCursorPosition(int pos) {
        this.cursorPos = Math.max(0, Math.min(value.length(), pos));
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setHighlightPos(int pos) {
        this.highlightPos = Math.max(0, Math.min(value.length(), pos));
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /**
     * Draws nothing here, while the game's box draws its border, text, cursor and selection.
     */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }
}
