// Stand-in for the game's net.minecraft.client.gui.GuiTextField: typing and focus, nothing is drawn.
package net.minecraft.client.gui;

public class GuiTextField extends Gui {
    private final int x, y, width, height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;
    private boolean enabled = true;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * The game also trims existing text that is longer than the new maximum; this stub does not.
     */
    public void func_146203_f(int maxLength) {
        this.maxLength = maxLength;
    }

    public void func_146195_b(boolean focused) {
        this.focused = focused;
    }

    public void func_146184_c(boolean enabled) {
        this.enabled = enabled;
    }

    public String func_146179_b() {
        return text;
    }

    /** Key 14 (backspace) deletes the last character; printable characters are appended. */
    public boolean func_146201_a(char typed, int key) {
        if (!focused) {
            return false;
        }
        // The game edits at a cursor and handles arrow and clipboard keys; only the end changes
        // here.
        if (key == 14) {
            if (enabled && text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
            return true;
        }
        if (typed >= ' ' && typed != 127 && typed != '\u00A7') {
            if (enabled && text.length() < maxLength) {
                text += typed;
            }
            return true;
        }
        return false;
    }

    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public void func_146194_f() {
    }
}
