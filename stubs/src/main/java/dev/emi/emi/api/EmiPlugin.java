// Stand-in for EMI's EmiPlugin: the plug-in interface EMI calls to register content.
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
