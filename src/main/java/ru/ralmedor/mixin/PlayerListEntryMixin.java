/*
 * Runs after the tab-list entry's getDisplayName returns and filters either that text's flat
 * string or, when it is null, the profile name from the shadowed field.
 */
package ru.ralmedor.mixin;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_2561;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.ralmedor.ProtectConfig;

/**
 * Mixin на {@code PlayerListEntry#getDisplayName()} — фильтрует таб-лист.
 */
@Mixin(class_640.class)
public abstract class PlayerListEntryMixin {

    @Shadow @Final private GameProfile field_3741;

    @Inject(method = "getDisplayName", at = @At("RETURN"), cancellable = true)
    private void nameprotect$filterTab(CallbackInfoReturnable<class_2561> cir) {
        class_2561 current = cir.getReturnValue();
        // For example, a null display name with profile "Admin123" and rule admin→Player becomes
        // "Player123".
        String source = current != null ? current.getString() : (field_3741 != null ? field_3741.getName() : null);
        if (source == null) return;
        String filtered = ProtectConfig.filter(source);
        // On a match, the result is rebuilt from the flat string, so any styling of the returned
        // text is dropped; unchanged names keep the original return value.
        if (!filtered.equals(source)) {
            cir.setReturnValue(class_2561.method_43470(filtered));
        }
    }
}
