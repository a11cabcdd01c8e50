/*
 * Hooks the start of the player entity's getName and filters the profile name. When a rule
 * matches, it cancels the original body by supplying a return value built from the filtered
 * string; otherwise the original method runs as usual.
 */
package ru.ralmedor.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.ralmedor.ProtectConfig;

/**
 * Главный mixin: переопределяет {@code PlayerEntity#getName()},
 * возвращая отфильтрованный ник. Все рендереры, которые читают
 * {@code player.getName()}, покажут замену.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    @Inject(method = "getName", at = @At("HEAD"), cancellable = true)
    private void nameprotect$filterName(CallbackInfoReturnable<class_2561> cir) {
        class_1657 self = (class_1657) (Object) this;
        String original = self.method_7334().getName();
        if (original == null) return;
        String filtered = ProtectConfig.filter(original);
        // Leaving players with no match to the original method keeps their name text exactly as it
        // would be.
        if (!filtered.equals(original)) {
            cir.setReturnValue(class_2561.method_43470(filtered));
        }
    }
}
