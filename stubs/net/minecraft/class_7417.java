// Stand-in for Minecraft's TextContent (intermediary name kept).
package net.minecraft;

public interface class_7417 {

    /** The text that this content shows. */
    String asString();
}
