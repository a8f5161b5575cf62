// Stand-in for Minecraft's ListTag: an NBT list of tags.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    /** The id of the elements, or TAG_END when empty. */
    byte getElementType() {
        return tags.isEmpty() ? TAG_END : tags.getFirst().getId();
    }

    public String getString(int index) {
        return index >= 0 && index < tags.size() && tags.get(index) instanceof StringTag s ? s.value() : "";
    }

    @Override
    public Tag get(int index) {
        return tags.get(index);
    }

    @Override
    public int size() {
        return tags.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return tags.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        // Takes any tag, unlike Minecraft's ListTag, which refuses and throws on an element whose
        // type differs from the list's.
        tags.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return tags.remove(index);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        tags.forEach(t -> copy.add(t.copy()));
        return copy;
    }
}
