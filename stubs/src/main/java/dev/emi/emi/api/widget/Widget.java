// Stand-in for EMI's Widget: one element of a recipe display, recorded rather than drawn.
package dev.emi.emi.api.widget;

public interface Widget {
}
