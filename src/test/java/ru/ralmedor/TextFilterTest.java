/*
 * Checks TextFilter.apply and ProtectConfig.filter against the one rule admin → Player, which each
 * test installs after removing every existing rule. apply must build a new tree and leave its
 * input unchanged. Plain content is rewritten ignoring case, and styles carry over by identity. A
 * null input gives null. Content of another type is kept when the node's whole text needs no
 * change; otherwise the node collapses into one plain content holding the filtered full string,
 * keeps its style and loses its siblings.
 */
package ru.ralmedor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_5250;
import net.minecraft.class_7417;
import net.minecraft.class_8828;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextFilterTest {
    private final class_2583 style = new class_2583();

    @BeforeEach
    void oneRule() {
        // The keys are copied into a list first, so removal does not run while the map's own key
        // set is being iterated.
        ProtectConfig.all().keySet().stream().toList().forEach(ProtectConfig::remove);
        ProtectConfig.set("admin", "Player");
    }

    @Test
    void plainTreeIsCopiedFilteredWithItsStyles() {
        class_2583 siblingStyle = new class_2583();
        class_2561 in = class_2561.method_43470("Admin says ").method_10862(style)
            .method_10852(class_2561.method_43470("hi admin").method_10862(siblingStyle));

        class_2561 out = TextFilter.apply(in);

        assertEquals("Player says hi Player", out.getString());
        assertSame(style, out.method_10866());
        assertSame(siblingStyle, out.method_10855().get(0).method_10866());
        assertEquals("Admin says hi admin", in.getString());
        assertNull(TextFilter.apply(null));
    }

    @Test
    void contentThatIsNotPlain() {
        // A lambda is not the plain record content, so apply cannot rewrite its string in place.
        class_7417 greeting = () -> "greeting ";

        class_2561 kept = TextFilter.apply(class_5250.method_43477(greeting).method_10862(style)
            .method_10852(class_2561.method_43470("bob")));
        assertSame(greeting, kept.method_10851());
        assertSame(style, kept.method_10866());
        assertEquals("greeting bob", kept.getString());

        class_2561 changed = TextFilter.apply(class_5250.method_43477(greeting).method_10862(style)
            .method_10852(class_2561.method_43470("admin")));
        // Record equality: 'greeting ' plus the sibling 'admin' is filtered as one string into a
        // single plain content.
        assertEquals(new class_8828("greeting Player"), changed.method_10851());
        assertEquals(List.of(), changed.method_10855());
        assertSame(style, changed.method_10866());
    }

    @Test
    void filterRules() {
        ProtectConfig.remove("admin");
        // With no rules the input comes back unchanged.
        assertEquals("admin", ProtectConfig.filter("admin"));

        ProtectConfig.set("АДМИН", "Игрок");
        ProtectConfig.set("a.b*", "$1\\");
        // The Cyrillic rule matches АдМиН inside xАдМиНy, so case is ignored beyond ASCII and
        // matches need no word boundary. The key a.b* matches only literally, so axbb is
        // unchanged. The value $1\ is inserted as written, with no group substitution.
        assertEquals("xИгрокy $1\\ axbb", ProtectConfig.filter("xАдМиНy a.b* axbb"));
        assertNull(ProtectConfig.filter(null));
        assertEquals("", ProtectConfig.filter(""));
    }
}
