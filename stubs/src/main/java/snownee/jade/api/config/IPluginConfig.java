// Stand-in for Jade's IPluginConfig: the user's plug-in options, passed to providers.
package snownee.jade.api.config;

public interface IPluginConfig {
}
