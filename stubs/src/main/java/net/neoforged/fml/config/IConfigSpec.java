// Stand-in for FML's IConfigSpec: a config layout that a loaded config file is read into.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    /** Corrects the config in place (missing or invalid entries set, out-of-range ones clamped),
     *  then reads it into the spec's values; true if anything was corrected (so the file is rewritten). */
    boolean acceptConfig(CommentedConfig config);
}
