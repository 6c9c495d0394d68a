// Stand-in for Forge's net.minecraftforge.fml.ModLoader: finds the @Mod class and @Mod.EventBusSubscriber classes, constructs and subscribes them.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class ModLoader {
    public static final List<Object> MODS = new ArrayList<>();

    // Host entry: constructs every @Mod class under the package (like FML), then loads (initialising) each
    // @Mod.EventBusSubscriber class whose Dist matches FMLEnvironment.dist and registers its static
    // @SubscribeEvent methods on the FORGE or MOD bus. Returns the mod instances.
    public static List<Object> loadMods(String packageName) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = ModLoader.class.getClassLoader();
        TreeSet<String> names = scan(cl, packageName);
        List<Class<?>> subscribers = new ArrayList<>();
        for (String n : names) {
            try {
                Class<?> c = Class.forName(n, false, cl);
                if (c.isAnnotationPresent(Mod.class)) {
                    Object mod = c.getDeclaredConstructor().newInstance();
                    MODS.add(mod);
                }
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot load mod class " + n, e.getCause() != null ? e.getCause() : e);
            } catch (LinkageError ignored) {
            }
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The modid attribute is ignored here, unlike FML, which registers a subscriber only
            // for the mod whose id it names.
            if (!Arrays.asList(s.value()).contains(FMLEnvironment.dist)) continue;
            try {
                Class.forName(c.getName(), true, cl);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            s.bus().bus().get().register(c);
        }
        return MODS;
    }

    static TreeSet<String> scan(ClassLoader cl, String pkg) {
        TreeSet<String> out = new TreeSet<>();
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = cl.getResources(path);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if (u.getProtocol().equals("file")) {
                    walk(new File(u.toURI()), pkg, out);
                } else if (u.getProtocol().equals("jar")) {
                    String f = u.getPath().substring(5, u.getPath().indexOf('!'));
                    try (JarFile jar = new JarFile(new File(new URL("file:" + f).toURI()))) {
                        for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
                            String n = en.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class"))
                                out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new RuntimeException(e);
        }
        return out;
    }

    private static void walk(File dir, String pkg, TreeSet<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) walk(f, pkg + "." + f.getName(), out);
            else if (f.getName().endsWith(".class")) out.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
