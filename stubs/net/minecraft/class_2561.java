// Stand-in for Minecraft's Text (intermediary name kept): a content, a style and its siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 {

    class_7417 method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    /** The content's string followed by the siblings' strings. */
    default String getString() {
        StringBuilder out = new StringBuilder(method_10851().asString());
        method_10855().forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    /** A literal text. */
    static class_5250 method_43470(String string) {
        return class_5250.method_43477(new class_8828(string));
    }
}
