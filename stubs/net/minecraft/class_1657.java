// Stand-in for Minecraft's PlayerEntity (intermediary names kept): a player and its profile.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 {
    private final GameProfile profile;

    public class_1657(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile method_7334() {
        return profile;
    }

    /** getName: the profile name. */
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }
}
