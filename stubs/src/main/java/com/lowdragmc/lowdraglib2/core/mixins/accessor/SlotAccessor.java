// Stand-in for LDLib2's Slot accessor mixin: lets the UI move a menu slot.
package com.lowdragmc.lowdraglib2.core.mixins.accessor;

public interface SlotAccessor {
    void setX(int x);

    void setY(int y);
}
