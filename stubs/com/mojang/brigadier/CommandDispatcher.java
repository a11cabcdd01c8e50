// Stand-in for brigadier's CommandDispatcher: holds the command tree, parses and runs a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command of the node where the input ends. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, String> arguments = new HashMap<>();
        ArgumentBuilder<S> node = root;
        for (int pos = 0, end; pos < input.length(); pos = end + 1) {
            int space = input.indexOf(' ', pos);
            end = space < 0 ? input.length() : space;
            String token = input.substring(pos, end);
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                // Brigadier's word() accepts only letters, digits and _-.+ and prefers a matching
                // literal over arguments; here an argument takes any non-empty token and the first
                // matching child wins.
                if (child.type == null ? child.name.equals(token) : !token.isEmpty()) {
                    next = child;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Unknown or incorrect argument: " + input);
            if (next.type != null) {
                if (next.type.greedy) end = input.length();
                arguments.put(next.name, input.substring(pos, end));
            }
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }
}
