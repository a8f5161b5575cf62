// Stand-in for LDLib2's menu mixin interface: a menu that carries a ModularUI.
package com.lowdragmc.lowdraglib2.gui.holder;

import com.lowdragmc.lowdraglib2.gui.ui.ModularUI;

public interface IModularUIHolderMenu {
    ModularUI getModularUI();

    void setModularUI(ModularUI modularUI);
}
