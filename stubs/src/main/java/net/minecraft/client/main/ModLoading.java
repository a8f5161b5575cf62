// Stand-in for FML's mod loading: reads META-INF/neoforge.mods.toml, finds the @Mod and
// @EventBusSubscriber classes by scanning the mod's classpath root, builds the mod bus and constructs the mod.
package net.minecraft.client.main;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;

final class ModLoading {
    static final String METADATA = "META-INF/neoforge.mods.toml";
    final String modId;
    final String version;
    final String displayName;
    final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    final ModContainer container;
    final List<Class<?>> subscribers = new ArrayList<>();
    final ClassLoader loader;
    final List<Class<?>> classes;
    Object mod;

    /** Reads the first [[mods]] entry of the metadata on the classpath and scans the root that holds it. */
    ModLoading(ClassLoader loader) throws Exception {
        this.loader = loader;
        URL metadata = loader.getResource(METADATA);
        if (metadata == null) throw new IllegalStateException("No " + METADATA + " on the classpath");
        Config mods;
        try (Reader reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
            List<Config> entries = new TomlParser().parse(reader).get("mods");
            if (entries == null || entries.isEmpty()) throw new IllegalStateException(METADATA + " declares no [[mods]]");
            // Only the first [[mods]] entry is taken here; NeoForge loads every entry a mods.toml
            // declares, each as its own mod.
            mods = entries.getFirst();
        }
        modId = mods.get("modId");
        version = mods.getOrElse("version", "0");
        displayName = mods.getOrElse("displayName", modId);
        container = new ModContainer(modId);
        Class<?> modClass = null;
        classes = scan(loader, metadata);
        for (Class<?> type : classes) {
            Mod annotation = type.getAnnotation(Mod.class);
            if (annotation != null && annotation.value().equals(modId)) modClass = type;
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Single player runs on the client distribution, so CLIENT subscribers belong too.
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) subscribers.add(type);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        construct(modClass);
        subscribers.forEach(this::registerSubscriber);
    }

    /** The classes under the classpath root holding the metadata, loaded without initializing them. */
    private static List<Class<?>> scan(ClassLoader loader, URL metadata) throws Exception {
        String url = metadata.toString();
        URI root = URI.create(url.substring(0, url.length() - METADATA.length()));
        Path base = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()).getPath("/") : Path.of(root);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = base.relativize(file).toString().replace('\\', '/').replace('/', '.');
                if (name.endsWith("-info.class")) continue;
                try {
                    // Each class is loaded here, without running its static initializer, so that
                    // its annotations can be read; FML instead finds @Mod and @EventBusSubscriber
                    // by reading class bytecode and loads no class while scanning.
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                } catch (ClassNotFoundException | LinkageError skipped) {
                    // a class that cannot be loaded carries no annotations the loader could use
                }
            }
        }
        return classes;
    }

    /** Calls the mod's constructor, giving each parameter the mod bus, the container or the distribution. */
    private void construct(Class<?> modClass) throws Exception {
        for (Constructor<?> constructor : modClass.getConstructors()) {
            Object[] args = new Object[constructor.getParameterCount()];
            Class<?>[] types = constructor.getParameterTypes();
            for (int i = 0; i < args.length; i++) {
                args[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container
                        : types[i] == Dist.class ? Dist.CLIENT : null;
                if (args[i] == null) args = null;
                if (args == null) break;
            }
            if (args == null) continue;
            try {
                mod = constructor.newInstance(args);
                return;
            } catch (InvocationTargetException exception) {
                throw new IllegalStateException("Constructing " + modClass.getName() + " failed", exception.getCause());
            }
        }
        throw new IllegalStateException(modClass.getName() + " has no constructor taking IEventBus, ModContainer or Dist");
    }

    /** Static @SubscribeEvent methods: mod-bus events (IModBusEvent) go on the mod bus, others on the game bus. */
    private void registerSubscriber(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null) continue;
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                throw new IllegalStateException(type.getName() + "." + method.getName() + " must be static and take one event");
            listen(subscribe, method, method.getParameterTypes()[0].asSubclass(Event.class));
        }
    }

    private <T extends Event> void listen(SubscribeEvent subscribe, Method method, Class<T> eventType) {
        IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
        method.setAccessible(true);
        bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, event -> {
            try {
                method.invoke(null, event);
            } catch (InvocationTargetException exception) {
                throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
            } catch (IllegalAccessException exception) {
                throw new IllegalStateException(exception);
            }
        });
    }
}
