// Stand-in for Minecraft's Style (intermediary name kept): only its identity is used.
package net.minecraft;

public final class class_2583 {
}
