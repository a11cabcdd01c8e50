package ru.ralmedor;

import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.minecraft.class_7417;
import net.minecraft.class_8828;

/**
 * Рекурсивно обходит Text-дерево и фильтрует все TextContent.Plain runs.
 * Возвращает новый Text (исходный не мутируем).
 */
public final class TextFilter {
    private TextFilter() {}

    /**
     * Builds a new tree, copying the style of every node. Null input gives null output.
     */
    public static class_2561 apply(class_2561 in) {
        if (in == null) return null;
        // Plain-контент фильтруем напрямую
        class_5250 out;
        boolean flattened = false;
        class_7417 content = in.method_10851();
        if (content instanceof class_8828 plain) {
            String filtered = ProtectConfig.filter(plain.comp_737());
            out = class_2561.method_43470(filtered);
        } else {
            // Не plain — фильтруем только строковый рендер (fallback)
            String raw = in.getString();
            String filtered = ProtectConfig.filter(raw);
            // If the rendered string is unchanged, the node keeps its own content and its children
            // are filtered one by one.
            if (filtered.equals(raw)) {
                // Не меняли — вернём копию с тем же стилем
                out = class_5250.method_43477(content);
            } else {
                // Рендер уже включает текст дочерних элементов
                out = class_2561.method_43470(filtered);
                // The replacement already contains the children's text, so they are not appended
                // again. Their separate styles are not carried over.
                flattened = true;
            }
        }
        out.method_10862(in.method_10866());
        if (!flattened) {
            for (class_2561 sibling : in.method_10855()) {
                out.method_10852(apply(sibling));
            }
        }
        return out;
    }
}
