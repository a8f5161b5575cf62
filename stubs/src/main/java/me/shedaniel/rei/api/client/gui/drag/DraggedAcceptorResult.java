// Stand-in for REI's DraggedAcceptorResult: whether a drop was taken or passed on.
package me.shedaniel.rei.api.client.gui.drag;

public enum DraggedAcceptorResult {
    PASS, CONSUMED
}
