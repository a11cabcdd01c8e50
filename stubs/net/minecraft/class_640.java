// Stand-in for Minecraft's PlayerListEntry (intermediary names kept): one tab list entry.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile field_3741;
    private final class_2561 displayName;

    /** displayName is the name that the server set for the tab list, or null. */
    public class_640(GameProfile profile, class_2561 displayName) {
        this.field_3741 = profile;
        this.displayName = displayName;
    }

    /** getDisplayName. */
    public class_2561 method_2971() {
        return displayName;
    }
}
