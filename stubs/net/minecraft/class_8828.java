// Stand-in for Minecraft's plain text content (intermediary name kept).
package net.minecraft;

public record class_8828(String comp_737) implements class_7417 {

    @Override
    public String asString() {
        return comp_737;
    }
}
