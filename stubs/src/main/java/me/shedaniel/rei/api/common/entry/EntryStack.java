// Stand-in for REI's EntryStack: an entry of any kind (item stack, fluid, ...) wrapping its value.
package me.shedaniel.rei.api.common.entry;

public interface EntryStack<T> {
    T getValue();
}
