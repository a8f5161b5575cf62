// Stand-in for Minecraft's ComponentContents: the own text of a component (literal or translatable).
package net.minecraft.network.chat;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public sealed interface ComponentContents {
    String text();

    record Literal(String text) implements ComponentContents {
    }

    /** args are Components or plain values (numbers, strings), put in for %s / %n$s of the key's text. */
    record Translatable(String key, List<Object> args) implements ComponentContents {
        private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

        @Override
        public String text() {
            Matcher matcher = FORMAT.matcher(Language.getInstance().getOrDefault(key));
            StringBuilder text = new StringBuilder();
            int next = 0;
            while (matcher.find()) {
                int index = matcher.group(2).equals("%") ? -1 : matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                String arg = index < 0 ? "%" : index >= args.size() ? matcher.group()
                        : args.get(index) instanceof Component component ? component.getString() : String.valueOf(args.get(index));
                matcher.appendReplacement(text, Matcher.quoteReplacement(arg));
            }
            return matcher.appendTail(text).toString();
        }
    }
}
