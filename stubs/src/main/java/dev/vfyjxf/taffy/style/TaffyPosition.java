// Stand-in for taffy's position type: an element in the layout flow, or placed by offsets from its parent.
package dev.vfyjxf.taffy.style;

public enum TaffyPosition { RELATIVE, ABSOLUTE }
